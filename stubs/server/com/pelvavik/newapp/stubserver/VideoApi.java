// Stand-in for the app's backend: the endpoints of area 5, video call and file share (filled by that area's helper).
package com.pelvavik.newapp.stubserver;

final class VideoApi {

    static void register(StubServer s) {}
}
