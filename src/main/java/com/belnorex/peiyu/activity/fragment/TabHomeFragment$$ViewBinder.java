/*
 * Connects TabHomeFragment's layout as a ButterKnife ViewBinder. bind stores nine views from
 * source on the target, and more, btn_rank and tab_3 also get a click listener; tab_1 and tab_2
 * only get listeners. Every click goes to the fragment's OnClick, and unbind clears the nine
 * fields.
 */
package com.belnorex.peiyu.activity.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnorex.peiyu.R;

public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same view serves as field and click source, so it is looked up once and the description
    // names both uses in any missing-view error.
    view = (View) finder.findRequiredView(source, R.id.more, "field 'more' and method 'OnClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    // Debounced, so rapid repeat taps call OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // castView fails with the field name in its message if the view found under the id is not of
    // the field's type.
    target.textView1 = finder.castView((View) finder.findRequiredView(source, R.id.text_1, "field 'textView1'"), R.id.text_1, "field 'textView1'");
    target.View1 = (View) finder.findRequiredView(source, R.id.v_1, "field 'View1'");
    target.textView2 = finder.castView((View) finder.findRequiredView(source, R.id.text_2, "field 'textView2'"), R.id.text_2, "field 'textView2'");
    target.View2 = (View) finder.findRequiredView(source, R.id.v_2, "field 'View2'");
    target.textView3 = finder.castView((View) finder.findRequiredView(source, R.id.text_3, "field 'textView3'"), R.id.text_3, "field 'textView3'");
    target.View3 = (View) finder.findRequiredView(source, R.id.v_3, "field 'View3'");
    // btn_rank and tab_3 are stored as fields because onDataLoad and onResume change whether they
    // are visible.
    view = (View) finder.findRequiredView(source, R.id.btn_rank, "field 'btn_rank' and method 'OnClick'");
    target.btn_rank = finder.castView(view, R.id.btn_rank, "field 'btn_rank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_3, "field 'tab_3' and method 'OnClick'");
    target.tab_3 = finder.castView(view, R.id.tab_3, "field 'tab_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // tab_1 and tab_2 are not fields; only their listeners are set.
    view = (View) finder.findRequiredView(source, R.id.tab_1, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tab_2, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every reference set in bind so the fragment keeps no views after its layout is gone;
    // the click listeners are not removed.
    target.more = null;
    target.textView1 = null;
    target.View1 = null;
    target.textView2 = null;
    target.View2 = null;
    target.textView3 = null;
    target.View3 = null;
    target.btn_rank = null;
    target.tab_3 = null;
  }
}
