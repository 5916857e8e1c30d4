/*
 * Binds ForgetActivity's back button and title to its fields and routes back clicks, debounced, to
 * onViewClicked. unbind clears both fields and the listener, and throws if called twice.
 */
package com.pelvavik.newapp.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class ForgetActivity_ViewBinding implements Unbinder {
	private ForgetActivity target;

	private View backView;

	public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
		this.target = target;

		View view;
		// Throws if the id is missing from the layout; the text is only used in that message.
		view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'tvLeftFun' and method 'onViewClicked'");
		target.tvLeftFun = Utils.castView(view, R.id.tv_left_fun, "field 'tvLeftFun'",
			TextView.class);
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'",
			TextView.class);
	}

	@Override
	public void unbind() {
		ForgetActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvLeftFun = null;
		target.titleHeader = null;

		// Removing the listener drops its reference to the activity.
		backView.setOnClickListener(null);
		backView = null;
	}
}
