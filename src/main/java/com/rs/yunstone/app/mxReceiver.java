/*
 * Empty subclass of JPush's JPushMessageReceiver, so every push callback keeps the library's
 * default behaviour.
 */
package com.rs.yunstone.app;

import cn.jpush.android.service.JPushMessageReceiver;

public class mxReceiver extends JPushMessageReceiver {
}
