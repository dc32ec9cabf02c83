/*
 * Provides a static launcher that opens this screen with the userId and from values passed as
 * Intent extras.
 */
package com.belnorex.peiyu.activity;

import android.content.Context;
import android.content.Intent;

public class ChatActivity extends BaseActivity {

    public static void start(Context context, long userId, int from) {
        context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", userId).putExtra("from", from));
    }
}
