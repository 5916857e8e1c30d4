// Stand-in for SmartRefreshLayout's RefreshLayout interface: the finish calls its listeners make.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the load-more state and hides the footer. */
    void finishLoadmore();

    /** Ends the refresh state and hides the header. */
    void finishRefresh();

    /** Ends the refresh state; success only tells whether the refresh worked. */
    void finishRefresh(boolean success);
}
