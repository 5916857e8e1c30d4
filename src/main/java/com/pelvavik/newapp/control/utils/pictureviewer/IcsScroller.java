/*
 * Uses the same OverScroller wrapper, but computeScrollOffset calls OverScroller once, without the
 * flinging pre-step.
 */
package com.pelvavik.newapp.control.utils.pictureviewer;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IcsScroller extends GingerScroller {

    public IcsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

}
