/*
 * Singleton created eagerly that loads the message-page adverts in the background and keeps the
 * latest successful result for later reads.
 */
package com.belnorex.peiyu.util;

import com.belnorex.peiyu.model.AdvertsModel;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时加载的广告
 */
public class AdvertUtil {
    private static AdvertUtil instance = new AdvertUtil();
    /**
     * Empty until the first successful load, so getMessageAD returns an empty list before that.
     */
    private List<AdvertsModel> messageAD = new ArrayList<>();

    public static AdvertUtil getInstance() {
        return instance;
    }

    public void loadMessageAD() {
        HttpUtil.get("adverts?place=message", new HttpUtil.Callback() {
            @Override
            public void onResult(JSONArray data) {
                if (data == null) {
                    return;
                }
                List<AdvertsModel> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    list.add(new AdvertsModel(data.optJSONObject(i)));
                }
                // The field is replaced by a fully built list in one assignment, so readers see
                // either the old list or the complete new one; a failed load keeps the old list.
                messageAD = list;
            }
        });
    }

    /**
     * 消息页的广告
     */
    public List<AdvertsModel> getMessageAD() {
        return messageAD;
    }
}
