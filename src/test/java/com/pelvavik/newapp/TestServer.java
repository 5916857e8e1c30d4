package com.pelvavik.newapp;

import android.os.Looper;

import com.pelvavik.newapp.stubserver.StubServer;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server shared by the tests: started once on a free port, with the app pointed at it
 * through the "pelvavik.server" setting, and reset to its seed for every test.
 */
public final class TestServer {
    private static StubServer server;

    public static synchronized StubServer get() {
        if (server == null) {
            server = new StubServer(Paths.get("stubs/server/seed.json"));
            server.start(0);
            System.setProperty("pelvavik.server", server.url());
        }
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, for up to thirty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
