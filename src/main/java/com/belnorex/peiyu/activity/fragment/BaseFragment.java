/*
 * Inflates the layout id passed to the subclass constructor and binds its views with ButterKnife.
 * It then runs the initialisation hooks in a fixed order before returning the view, and unbinds
 * the views in onDestroyView. Hide and show changes made by a FragmentTransaction arrive as
 * onHidden and onRefresh. Every hook is empty here, so subclasses override only the ones they
 * need.
 */
package com.belnorex.peiyu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 标签页的基类：加载布局并绑定控件，然后依次调用setupViews、initView、onDataLoad、initData
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Layout resource that onCreateView inflates; each subclass fixes it through its constructor.
     */
    private final int layoutId;
    /** 加载的布局，在各个初始化方法中可用 */
    protected View rootView;

    public BaseFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
        // Binding comes before the hooks, so fields injected by ButterKnife can already be used in
        // setupViews and every later hook.
        ButterKnife.bind(this, rootView);
        setupViews();
        initView();
        onDataLoad();
        initData();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires only on hide or show, not on the first add, so onRefresh does not
        // run on first display; the first load comes from initData.
        if (hidden) {
            onHidden();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected void setupViews() {
    }

    protected void initView() {
    }

    protected void onDataLoad() {
    }

    protected void initData() {
    }

    protected void onLazyLoad() {
    }

    protected void onHidden() {
    }

    protected void onRefresh() {
    }

    protected void onLoadMore() {
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
