/*
 * Keeps one DaoSession for the whole process over the database file ls.db. The first getInstance
 * call opens a writable database through DaoMaster.DevOpenHelper and builds the session. Every
 * later call returns that same manager, so all callers share one session.
 */
package com.rs.yunstone.app;

import com.rs.yunstone.gen.DaoMaster;
import com.rs.yunstone.gen.DaoSession;

/**
 * Opens the app's greenDAO database once, on first getInstance, and holds its session.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "ls.db";

    /**
     * volatile, together with the second null check inside the lock, makes sure only one thread
     * builds the manager and opens the database, and that other threads see it fully built.
     */
    private static volatile GreenDaoManager mInstance;
    private DaoSession mDaoSession;

    private GreenDaoManager() {
        // App.mContext is read here on the first getInstance call, so it must already be set by
        // then.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.mContext, DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getmDaoSession() {
        return mDaoSession;
    }
}
