package com.pelvavik.newapp.control.utils.pictureviewer;

/**
 * Receives the drags and flings found by a TouchGestureDetector.
 */
public interface GestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
