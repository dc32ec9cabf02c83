/*
 * Reads an advert's appName and desc from JSON; optString gives an empty string for a missing key.
 */
package com.belnorex.peiyu.model;

import org.json.JSONObject;

public class AdvertsModel {
    private String appName;
    private String desc;

    public AdvertsModel(JSONObject json) {
        appName = json.optString("appName");
        desc = json.optString("desc");
    }

    public String getAppName() {
        return appName;
    }

    public String getDesc() {
        return desc;
    }
}
