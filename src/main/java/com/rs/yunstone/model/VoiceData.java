package com.rs.yunstone.model;

/**
 * Extra data (JSON in chatExtra) of a voice chat message. length is in seconds; hasBeenPlay is
 * "true" or "false".
 */
public class VoiceData {
    public int length;
    public String localPath;
    public String serverPath;
    public String hasBeenPlay;
}
