package com.rs.yunstone.model;

/**
 * Answer of getSecondData; no screen reads it.
 */
public class SecondPageData {
}
