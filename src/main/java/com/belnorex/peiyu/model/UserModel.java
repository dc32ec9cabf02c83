/*
 * Read-only user record built from a backend JSON object. Missing fields fall back to 0, false or
 * an empty string through the opt getters. soundRecord is the one exception: it stays null when
 * its key is absent or set to JSON null.
 */
package com.belnorex.peiyu.model;

import org.json.JSONObject;

public class UserModel {
    private long userId;
    private String nickname;
    private int sex;
    private boolean real;
    private String soundRecord;

    public UserModel(JSONObject json) {
        // optLong also converts numeric strings; for example, "42" gives 42.
        userId = json.optLong("userId");
        nickname = json.optString("nickname");
        sex = json.optInt("sex");
        real = json.optBoolean("real");
        // 没有语音介绍的用户为null
        soundRecord = json.isNull("soundRecord") ? null : json.optString("soundRecord");
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public boolean isReal() {
        return real;
    }

    public String getSoundRecord() {
        return soundRecord;
    }
}
