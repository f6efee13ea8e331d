/*
 * Tests the house shelf end to end, from the app's start. Each test opens the sale or rent list
 * from the home page with a bridge call, drives the drop-down filters or the search screen, and
 * checks both the rows that come back and the query fields in getShelfParams. search keeps the
 * for-result request it captures in a field; returnTo later uses that request to hand the search
 * screen's result back to the shelf, so search must run before returnTo in the same test.
 */
package com.rallevel.partner.shelf;

import static com.rallevel.partner.shelf.ShelfScreens.clickRow;
import static com.rallevel.partner.shelf.ShelfScreens.assertRows;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.ui.main.shelf.search.ShelfSearchActivity;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The shelf from the home page, its filters and its search. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    /**
     * Menu n is tab view 2*n, so the more menu (menu 3) is tab view 6, and the area menu (menu 0)
     * is tab view 0, which the first test reads as the region title.
     */
    private static void openTab(ShelfActivity shelf, int menu) {
        ((DropDownMenu) shelf.findViewById(R.id.drop_menu)).getTabView(2 * menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Set by search and read by returnTo; holds the intent the shelf started for result.
     */
    private ShadowActivity.IntentForResult request;

    /** Opens the search from the shelf, types the keyword, searches and returns the search screen. */
    private ShelfSearchActivity search(ShelfActivity shelf, String keyword) {
        // Tapping the search box starts the search screen for result instead of opening a
        // keyboard. The request code 99 is checked below.
        shelf.findViewById(R.id.et_search).performClick();
        request = shadowOf(shelf).getNextStartedActivityForResult();
        assertEquals(99, request.requestCode);
        // The search screen is built from the captured intent, so it receives the extras the shelf
        // put there.
        ShelfSearchActivity search = Robolectric.buildActivity(ShelfSearchActivity.class, request.intent).setup().get();
        TestSupport.settle();
        EditText input = (EditText) search.findViewById(R.id.et_search);
        input.setText(keyword);
        // Fires the editor action the keyboard's search key would send, which is what starts the
        // search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the posted search work before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    private void returnTo(ShelfActivity shelf, Activity search) {
        // Tapping a result row must have made the search screen finish itself with a result.
        assertTrue(search.isFinishing());
        // Robolectric matches the request intent to its request code, 99, and calls the shelf's
        // onActivityResult with the search screen's result code and data.
        shadowOf(shelf).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void filterAndSearchTheSaleShelfFromHome() throws Exception {
        MainActivity main = ShelfScreens.startApp();
        ShelfActivity shelf = ShelfScreens.homeCall(main, "showSecondHandHouseList");
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, asList("科技园公寓", "香蜜湖雅苑"));

        openTab(shelf, 0);
        RecyclerView counties = (RecyclerView) shelf.findViewById(R.id.recycle_view2);
        // The county menu lists the no-limit choice first, followed by the city's counties.
        assertRows(counties, R.id.tv_city, asList("不限", "南山区", "福田区", "宝安区"));
        clickRow(counties, "福田区");
        RecyclerView regions = (RecyclerView) shelf.findViewById(R.id.recycle_view3);
        // Picking a county fills the region list for that county, again headed by the no-limit
        // choice.
        assertRows(regions, R.id.tv_city, asList("不限", "香蜜湖", "车公庙"));
        clickRow(regions, "香蜜湖");
        // Picking a region both closes the filter and reloads the list, which now shows only the
        // building in that region.
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, singletonList("香蜜湖雅苑"));
        // The area tab's title changes to the chosen region.
        assertEquals("香蜜湖", ((TextView) ((DropDownMenu) shelf.findViewById(R.id.drop_menu)).getTabView(0)).getText());

        ShelfSearchActivity search = search(shelf, "香蜜");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycle_view);
        assertRows(results, R.id.tv_area, singletonList("香蜜湖雅苑"));
        clickRow(results, "香蜜湖雅苑");
        returnTo(shelf, search);
        // The chosen result's name is both shown in the shelf's search box and sent as buildname
        // in the next query.
        assertEquals("香蜜湖雅苑", ((TextView) shelf.findViewById(R.id.et_search)).getText().toString());
        assertEquals("香蜜湖雅苑", shelf.getShelfParams().buildname);
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, singletonList("香蜜湖雅苑"));
    }

    @Test
    public void moreAreaFollowsTheSelectionEmptyIncluded() throws Exception {
        MainActivity main = ShelfScreens.startApp();
        ShelfActivity shelf = ShelfScreens.homeCall(main, "showSecondHandHouseList");
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, asList("科技园公寓", "香蜜湖雅苑"));
        chooseArea(shelf, "90-120平");
        // The 90-120 range sends its upper bound as the string "120".
        assertEquals("120", shelf.getShelfParams().buildAreaMax);
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, singletonList("科技园公寓"));
        chooseArea(shelf, "90-120平");
        assertEquals("a deselected area sets no limit", null, shelf.getShelfParams().buildAreaMax);
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, asList("科技园公寓", "香蜜湖雅苑"));
    }

    /** Taps the area in the more menu and confirms. */
    private static void chooseArea(ShelfActivity shelf, String area) {
        openTab(shelf, 3);
        RecyclerView areas = ShelfScreens.openMenuList(shelf.findViewById(R.id.drop_menu));
        // Called only for its layout, so that the menu's rows are attached before clickRow looks
        // for them.
        ShelfScreens.rows(areas, View.NO_ID);
        clickRow(areas, area);
        // Climbs from the list through its parents to the nearest ancestor that holds tv_confirm,
        // which is the menu panel's own confirm button.
        View panel = areas;
        while (panel.findViewById(R.id.tv_confirm) == null) {
            panel = (View) panel.getParent();
        }
        panel.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rentPricesAreYuanAndSearchNeedsAKeyword() throws Exception {
        MainActivity main = ShelfScreens.startApp();
        ShelfActivity shelf = ShelfScreens.homeCall(main, "showRentHouseList");
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, asList("科技园公寓", "香蜜湖雅苑"));
        openTab(shelf, 1);
        RecyclerView prices = ShelfScreens.openMenuList(shelf.findViewById(R.id.drop_menu));
        // Rent prices are shown in plain yuan, from the no-limit choice up to the open-ended top
        // band.
        assertRows(prices, R.id.tv_price, asList("不限", "1000元以下", "1000-2000元", "2000-3000元",
                "3000-5000元", "5000元以上"));
        clickRow(prices, "5000元以上");
        // Choosing the top band sets priceMin to the band's lower bound in yuan, formatted as a
        // double: 5000 gives "5000.0".
        assertEquals("a rent lower bound stays in yuan", "5000.0", shelf.getShelfParams().priceMin);
        assertRows(ShelfScreens.list(shelf), R.id.tv_area, singletonList("香蜜湖雅苑"));

        ShelfSearchActivity empty = search(shelf, "");
        // With an empty keyword, the search screen hides its search button.
        assertEquals(View.GONE, empty.findViewById(R.id.tv_search).getVisibility());
        TestSupport.settle();
        // Even after settling, nothing was fetched, so the results adapter holds 0 items.
        assertEquals("no search without a keyword", 0,
                ((RecyclerView) empty.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        ShelfSearchActivity none = search(shelf, "没有这个小区");
        // A keyword that matches nothing shows the empty layout instead of rows.
        assertTrue(TestSupport.idleUntil(() -> none.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE));
        none.findViewById(R.id.tv_cancel).performClick();
        // Cancel still finishes with RESULT_OK, but passes "" as the extra, so the shelf receives
        // an empty keyword rather than a cancelled result.
        assertEquals(Activity.RESULT_OK, shadowOf(none).getResultCode());
        assertEquals("", shadowOf(none).getResultIntent().getStringExtra("extra"));
    }
}
