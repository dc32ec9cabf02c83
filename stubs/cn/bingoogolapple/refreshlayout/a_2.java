// Stand-in for BGARefreshLayout's refresh view holder (not served by any registry): keeps the indicator colour for the layout.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class a_2 {
    private int mIndicatorColorRes;

    public a_2(Context context, boolean loadMoreEnabled) {
    }

    /**
     * Sets the refresh icon. The stand-in layout draws SwipeRefreshLayout's own indicator, so the
     * icon is not used.
     */
    public void a(int drawableRes) {
    }

    /**
     * Sets the indicator colour resource.
     */
    public void b(int colorRes) {
        mIndicatorColorRes = colorRes;
    }

    /**
     * Sets the background. The stand-in layout does not use it.
     */
    public void c(int drawableRes) {
    }

    public int getIndicatorColorRes() {
        return mIndicatorColorRes;
    }
}
