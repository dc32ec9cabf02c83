/*
 * Provides a static launcher that opens this screen with the userId passed as an Intent extra.
 */
package com.belnorex.peiyu.activity;

import android.content.Context;
import android.content.Intent;

public class PersonInfoActivity extends BaseActivity {

    public static void start(Context context, long userId) {
        context.startActivity(new Intent(context, PersonInfoActivity.class).putExtra("userId", userId));
    }
}
