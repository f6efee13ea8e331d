// Stand-in for the library MagicIndicator (net.lucode.hackware.magicindicator), written from its callers.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: told of the bound pager's page changes. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library's interface also declares onDetachFromMagicIndicator and notifyDataSetChanged;
     * this one does not.
     */
    void onAttachToMagicIndicator();
}
