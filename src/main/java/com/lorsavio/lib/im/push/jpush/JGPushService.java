package com.lorsavio.lib.im.push.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送消息接收服务
 */
public class JGPushService extends JCommonService {
}
