// Stand-in for BGARefreshLayout (not served by any registry): on the support library's SwipeRefreshLayout.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class BGARefreshLayout extends SwipeRefreshLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private boolean mIsLoadingMore;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull can come before the delegate is set.
                if (mDelegate != null) {
                    mDelegate.onBGARefreshLayoutBeginRefreshing(BGARefreshLayout.this);
                }
            }
        });
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(a_2 refreshViewHolder) {
        int colorRes = refreshViewHolder.getIndicatorColorRes();
        if (colorRes != 0) {
            setColorSchemeResources(colorRes);
        }
    }

    /**
     * Begins refreshing: shows the indicator and asks the delegate to refresh.
     */
    public void a() {
        setRefreshing(true);
        mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    /**
     * Ends refreshing.
     */
    public void b() {
        setRefreshing(false);
    }

    /**
     * Ends loading more.
     */
    public void d() {
        mIsLoadingMore = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !mIsLoadingMore) {
                            mIsLoadingMore = mDelegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
                        }
                    }
                });
                break;
            }
        }
    }
}
