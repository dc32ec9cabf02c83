/*
 * Provides a static launcher that opens this screen from any Context without extras.
 */
package com.belnorex.peiyu.activity;

import android.content.Context;
import android.content.Intent;

public class DynamicMessageActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DynamicMessageActivity.class));
    }
}
