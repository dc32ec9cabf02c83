/*
 * Reads integer switches from the app's private SharedPreferences file named by NAME. Each SpKey
 * constant's name is used as its key.
 */
package com.belnorex.peiyu.util;

import android.content.Context;

import com.belnorex.peiyu.MCApplication;

/**
 * 开关配置，保存在SharedPreferences中
 */
public class PropertiesUtil {
    public static final String NAME = "peiyu_properties";

    public enum SpKey {
        CHAT_FREESWITCH, REAL_FACESWITCH, WHITE_LISTSWITCH, SAY_HISWITCH
    }

    private static PropertiesUtil instance = new PropertiesUtil();

    public static PropertiesUtil getInstance() {
        return instance;
    }

    public int getInt(SpKey key, int defValue) {
        // Returns defValue when no value is stored under the key; for example,
        // getInt(SpKey.SAY_HISWITCH, 0) gives 0 until something is saved.
        return MCApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key.name(), defValue);
    }
}
