package com.pelvavik.newapp.control.base.settings;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * The zoom viewer's gesture settings: pan, zoom up to 3x, double tap and swipe-down exit.
 */
public class SettingsMenu implements SettingsProvider {

    private static final float MAX_ZOOM = 3f;

    @Override
    public void apply(GestureImageView view) {
        view.getController().getSettings()
                .setMaxZoom(MAX_ZOOM)
                .setDoubleTapZoom(-1f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setExitEnabled(true);
    }
}
