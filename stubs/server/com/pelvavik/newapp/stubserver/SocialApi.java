// Stand-in for the app's backend: the endpoints of area 2, social feed and growth album (filled by that area's helper).
package com.pelvavik.newapp.stubserver;

final class SocialApi {

    static void register(StubServer s) {}
}
