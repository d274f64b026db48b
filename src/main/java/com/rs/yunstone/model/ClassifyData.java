package com.rs.yunstone.model;

/**
 * Answer of getClassifyData; no screen reads it.
 */
public class ClassifyData {
}
