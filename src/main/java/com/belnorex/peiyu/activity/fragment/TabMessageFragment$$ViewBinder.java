/*
 * Binds TabMessageFragment's back, more and title views and its list to the fragment's fields by
 * id, casting each found view to its field's type. unbind sets those four fields to null.
 */
package com.belnorex.peiyu.activity.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnorex.peiyu.R;

public class TabMessageFragment$$ViewBinder<T extends TabMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The id name differs from the field name; the quoted label names the field.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.recyclerview_list, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.more = null;
    target.title_name = null;
    target.listView = null;
  }
}
