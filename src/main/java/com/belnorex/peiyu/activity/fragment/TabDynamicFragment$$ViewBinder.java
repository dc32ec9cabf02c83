/*
 * Connects TabDynamicFragment's layout to its fields and click handler as a ButterKnife
 * ViewBinder. bind looks up each view by id in source, stores the seven field views on the target,
 * and routes clicks on more and the three tabs into the fragment's single onclick. unbind clears
 * those fields again.
 */
package com.belnorex.peiyu.activity.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnorex.peiyu.R;

public class TabDynamicFragment$$ViewBinder<T extends TabDynamicFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from the layout, and the description
		// string names the field or method in that error. castView likewise fails, naming the
		// field, when the view is not of the field's type.
		view = (View) finder.findRequiredView(source, R.id.more, "field 'more' and method 'onclick'");
		target.more = finder.castView(view, R.id.more, "field 'more'");
		// Debounced listener, so a burst of taps calls onclick once instead of opening the publish
		// dialog repeatedly.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
		target.textView1 = finder.castView((View) finder.findRequiredView(source, R.id.text_1, "field 'textView1'"), R.id.text_1, "field 'textView1'");
		target.View1 = (View) finder.findRequiredView(source, R.id.v_1, "field 'View1'");
		target.textView2 = finder.castView((View) finder.findRequiredView(source, R.id.text_2, "field 'textView2'"), R.id.text_2, "field 'textView2'");
		target.View2 = (View) finder.findRequiredView(source, R.id.v_2, "field 'View2'");
		target.textView3 = finder.castView((View) finder.findRequiredView(source, R.id.text_3, "field 'textView3'"), R.id.text_3, "field 'textView3'");
		target.View3 = (View) finder.findRequiredView(source, R.id.v_3, "field 'View3'");
		// The tab views only get listeners and are not stored, so unbind has nothing of theirs to
		// clear.
		view = (View) finder.findRequiredView(source, R.id.tab_1, "method 'onclick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
	    view = (View) finder.findRequiredView(source, R.id.tab_2, "method 'onclick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
	    view = (View) finder.findRequiredView(source, R.id.tab_3, "method 'onclick'");
	    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onclick(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Drops the view references so the fragment holds no views of a destroyed layout; the
		// listeners stay set on the views themselves.
		target.more = null;
		target.textView1 = null;
		target.View1 = null;
		target.textView2 = null;
		target.View2 = null;
		target.textView3 = null;
		target.View3 = null;
	}
}
