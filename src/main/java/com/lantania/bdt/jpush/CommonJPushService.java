/*
 * Subclass of the JPush SDK's JCommonService that adds no members of its own.
 */
package com.lantania.bdt.jpush;

import cn.jpush.android.service.JCommonService;

public class CommonJPushService extends JCommonService {
}
