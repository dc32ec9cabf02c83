/*
 * Posts a single generic system notification for an incoming chat message while the app is in the
 * background, and removes it on request. showNewMessageNotification drops the message if it is
 * null, if ForegroundTracker reports the app in the foreground, if it is from a conversation other
 * than group or one-to-one, if it was sent by this user, or if it is from a group set to receive
 * without notifying. Otherwise it builds a notification that opens MainActivity. Every
 * notification uses one fixed id, so a new one replaces the one showing, and cancelNotification
 * clears it.
 */
package com.belnorex.peiyu.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.belnorex.peiyu.MCApplication;
import com.belnorex.peiyu.R;
import com.belnorex.peiyu.activity.MainActivity;

public class NotificationHelper {
    /**
     * The same id is used by notify and cancel, which is why only one message notification can
     * exist at a time.
     */
    private final int NOTIFICATION_ID = 1000;
    private static int unreadCount = 0;

    private static NotificationHelper instance = new NotificationHelper();

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * 收到新消息的时候，来一个notification show
     */
    public void showNewMessageNotification(TIMMessage msg) {
        if (msg == null) return;
        if (ForegroundTracker.getInstance().isInForeground()) return; //在前台不显示
        if (msg.getConversation().getType() != TIMConversationType.Group && msg.getConversation().getType() != TIMConversationType.C2C)
            return;//只显示这两种类型
        if (msg.isSelf())
            return;
        if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify)
            return;
        String appName = MCApplication.getInstance().getResources().getString(R.string.app_name);
        NotificationManager notificationManager = (NotificationManager) MCApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MCApplication.getInstance());
        Intent intent = new Intent(MCApplication.getInstance(), MainActivity.class);
        // Tapping brings an existing MainActivity to the top and finishes any activities above it.
        // If MainActivity is already on top, it receives the intent instead of a new instance
        // being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(MCApplication.getInstance(), 0, intent, 0);
        // The text is fixed, so neither the sender nor the message content is ever shown.
        String sender = "你收到了一条新消息";

        builder.setContentTitle(appName)
                .setContentText("你收到了一条新消息")
                .setContentIntent(pendingIntent)
                .setTicker(appName + ":" + sender)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.logo);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 取消消息提醒
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) MCApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
