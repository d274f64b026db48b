package com.rs.yunstone.model;

/**
 * Answer of GetMyPlatforms; no screen reads it.
 */
public class MyPlatformsInfo {
}
