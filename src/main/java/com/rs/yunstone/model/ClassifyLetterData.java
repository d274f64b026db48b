package com.rs.yunstone.model;

/**
 * Answer of getClassifyDataV2 and V3; no screen reads it.
 */
public class ClassifyLetterData {
}
