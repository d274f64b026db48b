package com.rs.yunstone.model;

/**
 * Answer of getClassifyDataHead; no screen reads it.
 */
public class ClassifyLetterDataHead {
}
