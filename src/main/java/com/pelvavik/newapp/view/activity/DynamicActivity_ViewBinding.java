/*
 * Binds DynamicActivity's views: it finds each view by id, casts it to the field's type and
 * assigns the field. The three clickable views, publish, back and audience row, all go to the
 * activity's single onClick, which switches on the view id. Clicks use ButterKnife's debouncing
 * listener, which ignores further clicks until the current one has been handled. unbind reverses
 * all of this.
 */
package com.pelvavik.newapp.view.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvavik.newapp.R;

public class DynamicActivity_ViewBinding implements Unbinder {
	private DynamicActivity target;

	private View publishView;
	private View backView;
	private View publishObjectView;

	public DynamicActivity_ViewBinding(final DynamicActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws when the id is missing from the layout; the text string is only
		// used in that error message.
		view = Utils.findRequiredView(source, R.id.tv_right_fun, "field 'publishBtn' and method 'onClick'");
		target.publishBtn = Utils.castView(view, R.id.tv_right_fun, "field 'publishBtn'",
			TextView.class);
		publishView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.titleHeader = Utils.findRequiredViewAsType(source, R.id.title_header, "field 'titleHeader'",
			TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_left_fun, "field 'backBtn' and method 'onClick'");
		target.backBtn = Utils.castView(view, R.id.tv_left_fun, "field 'backBtn'", TextView.class);
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.contentEdit = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'contentEdit'",
			EditText.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
			RecyclerView.class);
		target.objectText = Utils.findRequiredViewAsType(source, R.id.tv_object, "field 'objectText'",
			TextView.class);
		view = Utils.findRequiredView(source, R.id.rl_publish_object,
			"field 'rlPulishObject' and method 'onClick'");
		target.rlPulishObject = Utils.castView(view, R.id.rl_publish_object, "field 'rlPulishObject'",
			RelativeLayout.class);
		publishObjectView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DynamicActivity target = this.target;
		// A second unbind fails here rather than dereferencing the views that were already
		// cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.publishBtn = null;
		target.titleHeader = null;
		target.backBtn = null;
		target.contentEdit = null;
		target.recyclerView = null;
		target.objectText = null;
		target.rlPulishObject = null;

		// Removing the listeners drops their references to the activity, so the views no longer
		// keep it reachable.
		publishView.setOnClickListener(null);
		publishView = null;
		backView.setOnClickListener(null);
		backView = null;
		publishObjectView.setOnClickListener(null);
		publishObjectView = null;
	}
}
