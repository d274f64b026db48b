package com.rs.yunstone.app;

/**
 * Pull-to-refresh and load-more switches of a page, driven by the page itself.
 */
public interface SwipeCallback {

    void onRefreshCompleted();

    void onLoadMoreCompleted();

    void setLoadMoreEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);
}
