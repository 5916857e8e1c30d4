package com.pelvavik.newapp;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Test host: Robolectric creates the app anew for every test but keeps the classes, and with them
 * the static state a real start would not have. Before each test this forgets what the app and
 * its libraries keep statically for the life of a process, as a fresh start would.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        reset("com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher", null);
        reset("com.pelvavik.newapp.control.Helper.UserManager", "instance", null);
        reset("com.pelvavik.newapp.control.utils.ThrottleUtils", "lastClickTime", 0L);
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        reset("android.support.v4.content.FileProvider", "sCache", new java.util.HashMap<>());
        reset("com.pelvavik.newapp.view.fragment.AlbumArchiveFragment", "instance", null);
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        reset("com.pelvavik.newapp.control.service.AgoraMonitorService", "instance", null);
        reset("com.pelvavik.newapp.control.utils.MainHandler", "handler", null);
    }

    private static void reset(String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className, false, Thread.currentThread().getContextClassLoader()).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
