/*
 * Positions its child directly under one sibling in a CoordinatorLayout: the sibling's id comes
 * from the Follow styleable, layoutDependsOn selects the view with that id, and each change to
 * that view moves the child's y to the sibling's bottom edge.
 */
package com.pelvavik.newapp.control.Helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pelvavik.newapp.R;

/**
 * 作用:显示在root中指定id的控件下方
 *
 */
public class FollowBehavior extends CoordinatorLayout.Behavior {

    /**
     * Stays 0 when no Follow attribute is given.
     */
    private int dependencyId;

    public FollowBehavior(Context context) {
        this(context, null);
    }

    public FollowBehavior(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        TypedArray array = context.obtainStyledAttributes(paramAttributeSet, R.styleable.Follow);
        for (int i = 0; i < array.getIndexCount(); i++) {
            int index = array.getIndex(i);
            // first attribute of Follow: id of the view to follow
            if (array.getIndex(i) == 0) {
                this.dependencyId = array.getResourceId(index, -1);
            }
        }
        array.recycle();
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == this.dependencyId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // A sibling at y 100 with height 48 puts the child at y 148.
        child.setY(dependency.getY() + dependency.getHeight());
        // Returning true tells CoordinatorLayout that the child moved.
        return true;
    }
}
