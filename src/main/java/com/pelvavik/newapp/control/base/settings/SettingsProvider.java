package com.pelvavik.newapp.control.base.settings;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * Gives a zoomable image view its gesture settings.
 */
public interface SettingsProvider {

    void apply(GestureImageView view);
}
