package com.rs.yunstone.model;

/**
 * One stone of a seiko group.
 */
public class SeikoStoneItem {
}
