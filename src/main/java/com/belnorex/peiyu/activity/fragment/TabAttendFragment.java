/*
 * Reuses the loading of NewDynamicFragment for the current user's follow list and shows only each
 * nickname.
 */
package com.belnorex.peiyu.activity.fragment;

import com.belnorex.peiyu.UserSession;

import org.json.JSONObject;

/**
 * 关注：当前用户关注的用户列表
 */
public class TabAttendFragment extends NewDynamicFragment {

    @Override
    protected String path() {
        // Needs a logged-in user in UserSession; the inherited type takes no part in this path.
        return "follows?followerId=" + UserSession.getCurrentUser().getUserId();
    }

    @Override
    protected String line(JSONObject item) {
        return item.optString("nickname");
    }
}
