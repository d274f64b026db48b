package com.rs.yunstone.model;

/**
 * Answer of getStaticHtmlUrl (the H5 page list).
 */
public class UrlConstantsData {
}
