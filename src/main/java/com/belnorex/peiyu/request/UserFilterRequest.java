/*
 * Fetches filter settings for the current user's sex and sends the first entry's banners and
 * notice to the home fragment. The notice is also stored in MainActivity.pendingText before it is
 * shown. A failed or empty response changes nothing.
 */
package com.belnorex.peiyu.request;

import com.belnorex.peiyu.UserSession;
import com.belnorex.peiyu.activity.MainActivity;
import com.belnorex.peiyu.activity.fragment.TabMainFragment;
import com.belnorex.peiyu.model.BannerModel;
import com.belnorex.peiyu.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页筛选：轮播图和公告
 */
public class UserFilterRequest {
    private final TabMainFragment fragment;

    public UserFilterRequest(TabMainFragment fragment) {
        this.fragment = fragment;
    }

    public void request() {
        HttpUtil.get("filter?sex=" + UserSession.getCurrentUser().getSex(), new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                // Only the first element of data is used, and an empty array is handled the same
                // way as a failure.
                if (data == null || data.length() == 0) {
                    return;
                }
                JSONObject filter = data.optJSONObject(0);
                JSONArray banners = filter.optJSONArray("banners");
                List<BannerModel> list = new ArrayList<>();
                // A missing banners key gives an empty list, so showBanners still runs with zero
                // items.
                for (int i = 0; banners != null && i < banners.length(); i++) {
                    list.add(new BannerModel(banners.optJSONObject(i)));
                }
                fragment.showBanners(list);
                // optString gives an empty string when notice is missing, so pendingText never
                // becomes null here.
                MainActivity.pendingText = filter.optString("notice");
                fragment.showNotice(MainActivity.pendingText);
            }
        });
    }
}
