/*
 * Requests one page of users for a type, builds a UserModel from each entry and passes them to the
 * home fragment together with the mode.
 */
package com.belnorex.peiyu.request;

import com.belnorex.peiyu.activity.fragment.TabMainFragment;
import com.belnorex.peiyu.model.UserModel;
import com.belnorex.peiyu.util.HttpUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页用户列表，每页十个
 */
public class UserListRequest {
    private final TabMainFragment fragment;

    public UserListRequest(TabMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param mode 1刷新，2加载更多
     */
    public void request(int type, int page, final int mode) {
        // type and page go into the query string unchanged; for example, type 1 and page 2 give
        // "users?type=1&page=2".
        HttpUtil.get("users?type=" + type + "&page=" + page, new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                // On failure no users are passed, so the list keeps its current rows.
                if (data != null) {
                    List<UserModel> users = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        users.add(new UserModel(data.optJSONObject(i)));
                    }
                    fragment.addUsers(users, mode);
                }
                // Runs after success and failure alike, so the fragment's loading state ends after
                // every response.
                fragment.finishLoad();
            }
        });
    }
}
