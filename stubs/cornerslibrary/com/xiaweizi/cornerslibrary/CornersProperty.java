// Stand-in for cornerslibrary's CornersProperty (not served): the radius and which corners a rounding transformation rounds.
package com.xiaweizi.cornerslibrary;

public class CornersProperty {

    /** Which corners are rounded. */
    public enum CornerType {
        ALL, TOP
    }

    int radius;
    CornerType cornerType = CornerType.ALL;

    /** Sets the corner radius in pixels. */
    public CornersProperty a(int radius) {
        this.radius = radius;
        return this;
    }

    /** Sets which corners are rounded; all of them unless set. */
    public CornersProperty a(CornerType cornerType) {
        this.cornerType = cornerType;
        return this;
    }
}
