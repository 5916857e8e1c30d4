// Stand-in for FlycoTabLayout's tab entity (callers name it com.flyco.tablayout.a.a): the title and icons of one CommonTabLayout tab.
package com.flyco.tablayout.a;

public interface a {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
