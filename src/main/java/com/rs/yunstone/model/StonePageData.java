package com.rs.yunstone.model;

/**
 * Answer of getStonePageData; no screen reads it.
 */
public class StonePageData {
}
