package com.rs.yunstone.model;

/**
 * A collected shop (answer of getUserShopCollections); no screen reads it.
 */
public class ShopCollection {
}
