// Stand-in for FlycoBanner (not served by any registry): on the support library's ViewPager.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public abstract class BaseBanner extends ViewPager {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    protected OnItemClickL onItemClickL;

    public BaseBanner(Context context) {
        super(context);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }
}
