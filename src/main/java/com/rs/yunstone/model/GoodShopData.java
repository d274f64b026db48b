package com.rs.yunstone.model;

/**
 * A selected shop of the home page (DirectPageData.goodShopData); no screen reads it.
 */
public class GoodShopData {
}
