package com.rs.yunstone.app;

import com.rs.yunstone.Host;

/**
 * Robolectric starts this in place of App (its "Test" + application class rule) for every test: it
 * starts from a new process's state and the device's setting points the app at the server
 * replacement before App.onCreate runs, as on a phone whose environment was set earlier.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Host.pointAppAt(this);
        mContext = this;
        Host.newProcess();
        super.onCreate();
    }
}
