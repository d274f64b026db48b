package com.rs.yunstone.model;

/**
 * Answer of loadStonePaint; no screen reads it.
 */
public class MosaicData {
}
