/*
 * Activity that adds nothing to BaseActivity, so it only inherits the toast helper.
 */
package com.belnorex.peiyu.activity;

public class PostPicTextActivity extends BaseActivity {
}
