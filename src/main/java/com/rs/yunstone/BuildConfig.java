package com.rs.yunstone;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.rs.yunstone";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 65;
    public static final String VERSION_NAME = "3.2.5.1";
    public static final boolean ENV = true;
}
