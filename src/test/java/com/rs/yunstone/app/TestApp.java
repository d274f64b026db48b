package com.rs.yunstone.app;

import com.rs.yunstone.Host;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/**
 * Robolectric starts this in place of App (its "Test" + application class rule) for every test: it
 * starts from a new process's state and the device's setting points the app at the server
 * replacement before App.onCreate runs, as on a phone whose environment was set earlier. After a
 * test, the answers still on their way are let in, so none reaches the next test.
 */
public class TestApp extends App implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        Host.pointAppAt(this);
        mContext = this;
        Host.newProcess();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        Host.settle();
    }
}
