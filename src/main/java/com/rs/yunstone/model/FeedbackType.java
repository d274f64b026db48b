package com.rs.yunstone.model;

/**
 * One feedback category: code is sent, value is shown.
 */
public class FeedbackType {
    public String code;
    public String value;
}
