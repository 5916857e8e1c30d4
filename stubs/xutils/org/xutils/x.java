// Stand-in for xUtils 3's entry class org.xutils.x: its set-up call and its HTTP manager.
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;

public final class x {
    private static final HttpManager HTTP = new HttpManager();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        /** Nothing to set up: the requests go through OkHttp and need no context. */
        public static void init(Application app) {
        }
    }
}
