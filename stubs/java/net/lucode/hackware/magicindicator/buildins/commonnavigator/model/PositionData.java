// Stand-in for the library MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** The bounds of one title view. */
public class PositionData {
    /**
     * The library's class also holds the title's content bounds (mContentLeft and the like); this
     * one keeps only the view's edges.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
