/*
 * Callback run once a WindowParamsWebFragment has created its view.
 */
package com.rs.yunstone.app;

import com.rs.yunstone.controller.WindowParamsWebFragment;

public interface FragmentListener {

    void onFragmentViewCreate(WindowParamsWebFragment webFragment);

}
