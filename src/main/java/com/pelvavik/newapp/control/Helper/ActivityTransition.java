/*
 * Maps an integer code to a pair of enter and exit animation resources and applies them to the
 * activity's pending transition. The code is first saved through PrefsManager under anim_code, so
 * it can be read back later. Any nonzero code is saved, even one with no matching case.
 */
package com.pelvavik.newapp.control.Helper;

import android.app.Activity;
import android.content.Context;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.control.manager.PrefsManager;

public class ActivityTransition {

    public static void applyTransition(Activity activity, int anim_code) {
        // Code 0 returns before anything is saved, so the code stored by an earlier call is kept
        // and no transition override is made.
        if (anim_code == 0) return;
        saveAnimCode(activity, anim_code);
        // Codes outside 1 to 11 match no case and leave both values at 0, which
        // overridePendingTransition takes as no animation for that side.
        int enterAnim = 0, exitAnim = 0;
        switch (anim_code) {

            case 1:
                enterAnim = R.anim.in_from_right;
                exitAnim = R.anim.out_to_left;
                break;
            case 2:
                enterAnim = R.anim.in_from_left;
                exitAnim = R.anim.out_to_right;
                break;

            case 3:
                enterAnim = R.anim.anim_enter;
                exitAnim = R.anim.anim_exit;
                break;

            case 4:
                enterAnim = R.anim.anim_enter_fast;
                exitAnim = R.anim.anim_exit_fast;
                break;

            case 5:
                enterAnim = R.anim.in_from_right;
                exitAnim = R.anim.anim_none;
                break;
            case 6:
                enterAnim = R.anim.anim_none;
                exitAnim = R.anim.out_to_right;
                break;
            case 7:
                enterAnim = R.anim.anim_show;
                exitAnim = R.anim.anim_none;
                break;
            case 8:
                enterAnim = R.anim.anim_none;
                exitAnim = R.anim.anim_up_to_down_out;
                break;
            case 9:
                enterAnim = R.anim.anim_down_to_up_in;
                exitAnim = R.anim.anim_none;
                break;
            case 10:
                enterAnim = R.anim.anim_show;
                exitAnim = R.anim.anim_down_to_up_out;
                break;
            case 11:
                enterAnim = R.anim.anim_up_to_down_in;
                exitAnim = R.anim.anim_hidden;
                break;
        }
        // Must run right after startActivity or finish on the same activity for the override to
        // apply to that transition.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }


    public static final String ANIM_CODE = "anim_code";

    /**
     * PrefsManager.init runs on every save, before saveInt, so this write does not depend on an
     * init call made elsewhere.
     */
    public static void saveAnimCode(Context ctx, int code) {
        PrefsManager.init(ctx);
        PrefsManager.saveInt(ANIM_CODE, code);
    }

}
