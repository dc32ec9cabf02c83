/*
 * Registers an IM refresh listener that resends each conversation refresh as an app-wide broadcast
 * with the refresh action.
 */
package com.belnorex.peiyu.im.event;

import android.content.Intent;

import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;
import com.belnorex.peiyu.MCApplication;

/**
 * 会话刷新时广播
 */
public class ConversationSetup {

    public static void init() {
        TIMManager.getInstance().setRefreshListener(new TIMRefreshListener() {
            @Override
            public void onRefresh() {
                // Sent through the Application, so MCApplication.onCreate must have run before a
                // refresh arrives.
                MCApplication.getInstance().sendBroadcast(new Intent("com.belnorex.peiyu.REFRESH_PRIVATE_MESSAGE"));
            }
        });
    }
}
