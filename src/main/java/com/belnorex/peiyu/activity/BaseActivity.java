/*
 * Common base for the app's activities that adds a one-call short toast helper.
 */
package com.belnorex.peiyu.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
