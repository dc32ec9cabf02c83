/*
 * Turns on the IM SDK's local storage of friendship data.
 */
package com.belnorex.peiyu.im.event;

import com.tencent.TIMManager;

/**
 * 资料设置：缓存好友资料
 */
public class ProfileSetup {

    public static void init() {
        TIMManager.getInstance().enableFriendshipStorage(true);
    }
}
