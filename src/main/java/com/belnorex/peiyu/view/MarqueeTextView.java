/*
 * Returning true from isFocused makes TextView treat the view as focused, which is what keeps its
 * marquee running without real focus.
 */
package com.belnorex.peiyu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不需要获得焦点也一直滚动的跑马灯
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
