// Stand-in for the Agora signalling SDK's entry point: hands out in-process signalling clients.
package io.agora;

import android.content.Context;

public final class AgoraAPI {

    private AgoraAPI() {
    }

    /** Each call gives a new client; clients of this process reach each other by account. */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }
}
