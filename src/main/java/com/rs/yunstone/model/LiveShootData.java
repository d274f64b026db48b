package com.rs.yunstone.model;

/**
 * An on-site photo of the home page (DirectPageData.LiveShootData); no screen reads it.
 */
public class LiveShootData {
}
