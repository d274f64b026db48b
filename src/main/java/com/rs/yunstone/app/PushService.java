/*
 * Subclasses JPush's JCommonService without changes, giving the app its own service class.
 */
package com.rs.yunstone.app;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
