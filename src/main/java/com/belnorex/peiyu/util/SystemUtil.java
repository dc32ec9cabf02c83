/*
 * Reads integer meta-data declared on the app's own application entry through PackageManager.
 */
package com.belnorex.peiyu.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belnorex.peiyu.MCApplication;

public class SystemUtil {

    /**
     * 读取application节点下的整数meta-data，没有时为0
     */
    public static int getMetaDataInteger(String name) {
        MCApplication app = MCApplication.getInstance();
        try {
            // GET_META_DATA is needed; without it the metaData bundle is not filled in.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt gives 0 when the name is missing or its value is not an integer.
            return info.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("meta-data " + name + ": " + e);
            return 0;
        }
    }
}
