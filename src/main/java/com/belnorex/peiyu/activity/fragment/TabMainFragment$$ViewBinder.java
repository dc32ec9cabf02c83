/*
 * Connects the views of TabMainFragment's layout to its fields. bind looks up six views by id in
 * the given source, casts each one to its field's type and stores it. unbind sets the same six
 * fields back to null. bind must run before the fragment touches any of these fields, and after
 * unbind they are null again.
 */
package com.belnorex.peiyu.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.belnorex.peiyu.R;
import com.belnorex.peiyu.view.MarqueeTextView;

public class TabMainFragment$$ViewBinder<T extends TabMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id rather than returning null, and the quoted label
    // names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
    target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'noticeLl'");
    target.noticeLl = finder.castView(view, R.id.ll_notice, "field 'noticeLl'");
    view = finder.findRequiredView(source, R.id.img_notice, "field 'noticeImg'");
    target.noticeImg = finder.castView(view, R.id.img_notice, "field 'noticeImg'");
    view = finder.findRequiredView(source, R.id.tv_run, "field 'runTextView'");
    target.runTextView = finder.castView(view, R.id.tv_run, "field 'runTextView'");
  }

  @Override public void unbind(T target) {
    target.text_list_none = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.noticeLl = null;
    target.noticeImg = null;
    target.runTextView = null;
  }
}
