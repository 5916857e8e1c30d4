/*
 * Adjusts each ViewPager page by first clamping its position to the range -1 to 1. It then runs
 * three steps in a fixed order: the base reset, the subclass's transformItem, and the optional
 * applyExtraTransform hook. The base step runs first and resets rotation, scale, pivot and
 * translation, so each subclass starts from a neutral page. Subclasses can override shouldFade and
 * keepsPosition to change what the base step does.
 */
package com.pelvavik.newapp.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Description:  ViewPager绘制动画
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {
        // Positions beyond one page away are treated as exactly one page away, so subclasses only
        // ever see values from -1 to 1.
        float clampedPosition = clamp(position);
        applyBaseTransform(page, clampedPosition);
        transformItem(page, clampedPosition);
        applyExtraTransform(page, clampedPosition);
    }

    /**
     * Transform the view
     *
     * @param view
     * @param position view's position behind the ViewPager , see the javadoc of
     *                 {@link #transformPage(View, float)} for
     *                 details
     */
    protected abstract void transformItem(View view, float position);

    protected boolean shouldFade() {
        return true;
    }

    protected void applyBaseTransform(View view, float position) {
        float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        // Offsetting by minus width times position keeps the page fixed on screen instead of
        // sliding. For example, with a width of 1080 and a position of 0.5, translationX is -540.
        view.setTranslationX(keepsPosition() ? 0 : -width * position);
        if (shouldFade()) {
            // After clamping, only pages at exactly -1 or 1 become invisible; every page in
            // between stays fully opaque.
            if (position <= -1.0f || position >= 1.0f) {
                view.setAlpha(0.0f);
            } else {
                view.setAlpha(1.0f);
            }
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1.0f);
        }
    }

    protected boolean keepsPosition() {
        return false;
    }
    protected void applyExtraTransform(View view, float position) {
    }

    /**
     * Limits the value to the range -1 to 1. For example, -2.5 becomes -1, 3 becomes 1, and 0.4
     * stays 0.4.
     */
    private float clamp(float value) {
        if (value < -1.0f) {
            return -1.0f;
        } else if (value > 1.0f) {
            return 1.0f;
        }
        return value;
    }
}
