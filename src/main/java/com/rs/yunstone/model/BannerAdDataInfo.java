package com.rs.yunstone.model;

/**
 * A banner of the five-treasures page (answer of loadFiveTreasure); no screen reads it.
 */
public class BannerAdDataInfo {
}
