// Stand-in for the Tencent IM SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public List<TIMMessage> getLastMsgs(long count) {
        int size = messages.size();
        int from = (int) Math.max(0L, size - Math.max(0L, count));
        return new ArrayList<TIMMessage>(messages.subList(from, size));
    }

    /**
     * Unlike the Tencent IM SDK, this only appends the message locally and posts success on the
     * main looper; nothing reaches a server or a peer.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        String login = TIMManager.getInstance().getLoginUser();
        if (login == null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        msg.self = true;
        msg.conversation = this;
        messages.add(msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(msg);
            }
        });
    }

    void append(TIMMessage msg) {
        messages.add(msg);
        if (!msg.self) {
            unread++;
        }
    }
}
