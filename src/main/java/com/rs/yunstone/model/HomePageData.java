package com.rs.yunstone.model;

/**
 * Answer of getHomeData; no screen reads it.
 */
public class HomePageData {
}
