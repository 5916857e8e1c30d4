// Stand-in for FlycoTabLayout's tab select listener (callers name it com.flyco.tablayout.a.b).
package com.flyco.tablayout.a;

public interface b {

    /** A tab other than the current one was clicked and is now selected. */
    void a(int position);

    /** The current tab was clicked again. */
    void b(int position);
}
