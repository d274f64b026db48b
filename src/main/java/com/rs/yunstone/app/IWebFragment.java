/*
 * Contract for web fragments, combining image upload, area choice, location and progress callbacks
 * with window identity, visibility, event-consumption reporting and removing or resuming itself.
 */
package com.rs.yunstone.app;

import com.rs.yunstone.webkit.IAreaChooseCallback;
import com.rs.yunstone.webkit.ILocationListener;
import com.rs.yunstone.webkit.ImageUploader;

public interface IWebFragment extends ImageUploader, IAreaChooseCallback, ILocationListener, IProgressView {

    boolean isShowing();

    void markEventSource();

    void onEventConsumed(String traceId, boolean consumed);

    void performJsMethod(String js);

    void setWindowId(int windowId);

    int getWindowId();

    void removeSelf();

    void resumeSelf();


}
