/*
 * Fetches the current user's call records and passes only their count to the message tab; a failed
 * request leaves the tab as it was.
 */
package com.belnorex.peiyu.request;

import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.activity.fragment.TabMessageFragment;
import com.belnorex.peiyu.util.HttpUtil;

import org.json.JSONArray;

/**
 * 消息页：通话记录数
 */
public class ConversationListRequest {
    private final TabMessageFragment fragment;

    public ConversationListRequest(TabMessageFragment fragment) {
        this.fragment = fragment;
    }

    public void request() {
        // Needs a logged-in user in UserSession; the callback runs on the main thread, so the
        // fragment can be updated directly.
        HttpUtil.get("callRecords?userId=" + UserSession.getCurrentUser().getUserId(), new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                if (data != null) {
                    fragment.setCallNum(data.length());
                }
            }
        });
    }
}
