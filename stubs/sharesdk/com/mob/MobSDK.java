// Stand-in for MobSDK's com.mob.MobSDK (the share service's set-up): there is no service to register with, so init does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
