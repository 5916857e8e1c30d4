// Stand-in for the app's backend: the endpoints of area 4, content, devices and messages (filled by that area's helper).
package com.pelvavik.newapp.stubserver;

final class ContentApi {

    static void register(StubServer s) {}
}
