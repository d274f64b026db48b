package com.rs.yunstone.model;

import java.util.List;

/**
 * A titled group of the seiko list.
 */
public class SeikoDataInfo {
    public String title;
    public List<SeikoStoneItem> list;
}
