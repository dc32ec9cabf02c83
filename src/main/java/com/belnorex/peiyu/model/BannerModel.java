/*
 * Reads a banner's image and type from JSON; a missing key gives an empty string or 0.
 */
package com.belnorex.peiyu.model;

import org.json.JSONObject;

public class BannerModel {
    private String image;
    private int type;

    public BannerModel(JSONObject json) {
        image = json.optString("image");
        type = json.optInt("type");
    }

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }
}
