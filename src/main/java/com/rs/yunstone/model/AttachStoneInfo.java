package com.rs.yunstone.model;

/**
 * A stone used in a case.
 */
public class AttachStoneInfo {
    public String imgUrl;
    public String name;
}
