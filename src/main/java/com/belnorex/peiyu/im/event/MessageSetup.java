/*
 * Registers an IM new-message listener that posts a notification for every message in a batch and
 * then sends one broadcast for the whole batch.
 */
package com.belnorex.peiyu.im.event;

import android.content.Intent;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.belnorex.peiyu.MCApplication;
import com.belnorex.peiyu.im.NotificationHelper;

import java.util.List;

/**
 * 新消息：通知栏提醒并广播
 */
public class MessageSetup {

    public static void init() {
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                for (TIMMessage msg : msgs) {
                    NotificationHelper.getInstance().showNewMessageNotification(msg);
                }
                // One broadcast goes out per batch, not per message, so receivers should reload
                // rather than count the broadcasts.
                MCApplication.getInstance().sendBroadcast(new Intent("com.belnorex.peiyu.RECEIVE_PRIVATE_MESSAGE"));
                // Returning false does not claim the messages, so other listeners added to
                // TIMManager still receive them.
                return false;
            }
        });
    }
}
