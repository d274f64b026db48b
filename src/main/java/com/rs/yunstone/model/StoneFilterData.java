package com.rs.yunstone.model;

import java.util.List;

/**
 * Filter choices of the case list: stone class, space (with sub spaces), decoration style and
 * price. The first entry of each list is the "all" choice.
 */
public class StoneFilterData {
    public List<FilterItem> stoneClassifyList;
    public List<SpaceClassifyData> spaceList;
    public List<FilterItem> decorateStyleList;
    public List<FilterItem> priceList;

    /**
     * One choice: code is sent, name is shown.
     */
    public static class FilterItem {
        public String code;
        public String name;
    }

    public static class SpaceClassifyData {
        public FilterItem space;
        public List<FilterItem> subSpaceList;
    }
}
