/*
 * Provides a static launcher that opens this screen with the userId and type values passed as
 * Intent extras.
 */
package com.belnorex.peiyu.activity;

import android.content.Context;
import android.content.Intent;

public class FriendActivity extends BaseActivity {

    public static void start(Context context, long userId, int type) {
        context.startActivity(new Intent(context, FriendActivity.class).putExtra("userId", userId).putExtra("type", type));
    }
}
