// Stand-in for the Tencent MSF SDK (not served by any registry): in-memory, for this app's runs and tests.
package com.tencent.qalsdk.sdk;

import android.app.Application;
import android.content.Context;

public class MsfSdkUtils {
    public static boolean isMainProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.equals(context.getPackageName());
    }
}
