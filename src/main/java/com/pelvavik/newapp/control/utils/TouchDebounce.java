package com.pelvavik.newapp.control.utils;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small guards that ignore rapid duplicate key or touch events.
 */
public class TouchDebounce {

	/**
	 * One timestamp is shared by the key and touch checks, so an Enter followed by a tap within
	 * 500 ms also counts as a double.
	 */
	private static long lastEventTime = -1L;

	/**
	 * Returns true for a second Enter key event fired in quick succession.
	 */
	public static final boolean isDoubleEnterKey(KeyEvent event, View view) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// A rejected event does not refresh the timestamp, so the 500 ms is measured from the
			// last accepted event.
			if (lastEventTime != -1L && SystemClock.elapsedRealtime() - lastEventTime < 500L) {
				return true;
			}
			lastEventTime = SystemClock.elapsedRealtime();
		}
		return false;
	}

	/**
	 * 是否双击
	 */
	public static final boolean isDoubleTouch(MotionEvent event, View view) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (lastEventTime != -1L && SystemClock.elapsedRealtime() - lastEventTime < 500L) {
				return true;
			}
			lastEventTime = SystemClock.elapsedRealtime();
		}
		return false;
	}
}
