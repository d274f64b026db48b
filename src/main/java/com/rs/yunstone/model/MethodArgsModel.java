package com.rs.yunstone.model;

/**
 * Arguments of page calls that carry objects.
 */
public class MethodArgsModel {

    /**
     * A location a page asks for.
     */
    public static class LocationArgs {
    }
}
