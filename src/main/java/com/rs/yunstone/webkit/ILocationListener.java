package com.rs.yunstone.webkit;

/**
 * Result of a location query (BaseActivity.positionMap).
 */
public interface ILocationListener {

    /**
     * @param json the found location as JSON
     */
    void onLocationJsonGet(String json);

    void onLocationFail();
}
