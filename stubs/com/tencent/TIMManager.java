// Stand-in for the Tencent IM SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private Context context;
    boolean autoReportDisabled;
    boolean recentContactDisabled;
    boolean groupInfoStorageEnabled;
    boolean friendshipStorageEnabled;

    private TIMOfflinePushListener offlinePushListener;
    private TIMConnListener connectionListener;
    private TIMRefreshListener refreshListener;
    private final List<TIMMessageListener> messageListeners = new ArrayList<TIMMessageListener>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<String, TIMConversation>();
    private String loginUser;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        offlinePushListener = null;
        connectionListener = null;
        refreshListener = null;
        messageListeners.clear();
        conversations.clear();
        loginUser = null;
    }

    public void disableAutoReport() {
        autoReportDisabled = true;
    }

    public void disableRecentContact() {
        recentContactDisabled = true;
    }

    public void enableGroupInfoStorage(boolean enable) {
        groupInfoStorageEnabled = enable;
    }

    public void enableFriendshipStorage(boolean enable) {
        friendshipStorageEnabled = enable;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Checks only that the app id is positive and the identifier and signature are non-empty.
     * Unlike the Tencent IM SDK, no server verifies the signature, so any non-empty string signs
     * in.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack cb) {
        String reason = null;
        if (sdkAppId <= 0) {
            reason = "invalid sdkAppId";
        } else if (user == null || isEmpty(user.getIdentifier())) {
            reason = "invalid identifier";
        } else if (isEmpty(userSig)) {
            reason = "invalid userSig";
        }
        if (reason != null) {
            final String desc = reason;
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(70013, desc);
                }
            });
            return;
        }
        loginUser = user.getIdentifier();
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
        final TIMConnListener conn = connectionListener;
        if (conn != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    conn.onConnected();
                }
            });
        }
        final TIMRefreshListener refresh = refreshListener;
        if (refresh != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    refresh.onRefresh();
                }
            });
        }
    }

    public void logout(final TIMCallBack cb) {
        if (loginUser == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        loginUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = key(type, peer);
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public List<TIMConversation> getConversionList() {
        return new ArrayList<TIMConversation>(conversations.values());
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return conversations.remove(key(type, peer)) != null;
    }

    // Server side: a message from another user (or oneself on another device) arrives.
    public void receiveNewMessage(TIMConversationType type, String peer, String sender,
            TIMGroupReceiveMessageOpt recvFlag, TIMMessage msg) {
        TIMConversation conversation = getConversation(type, peer);
        msg.conversation = conversation;
        msg.self = sender != null && sender.equals(loginUser);
        msg.recvFlag = recvFlag;
        conversation.append(msg);
        final List<TIMMessage> list = Collections.singletonList(msg);
        for (final TIMMessageListener listener : new ArrayList<TIMMessageListener>(messageListeners)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onNewMessages(new ArrayList<TIMMessage>(list));
                }
            });
        }
    }

    // Server side: an offline push notification is delivered to this device.
    public void receiveOfflinePush(final TIMOfflinePushNotification n) {
        final TIMOfflinePushListener listener = offlinePushListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.handleNotification(n);
                }
            });
        }
    }

    // Network side: the connection to the server is lost.
    public void disconnect(final int code, final String desc) {
        final TIMConnListener listener = connectionListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(code, desc);
                }
            });
        }
    }

    private static String key(TIMConversationType type, String peer) {
        return type + ":" + peer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
