package com.rs.yunstone.model;

/**
 * A small-slab pick of the home page (DirectPageData.DirectGoodsData); no screen reads it.
 */
public class GridPreferredType {
}
