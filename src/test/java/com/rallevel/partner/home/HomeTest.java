/*
 * Tests of the home tab's web page and its JS bridge, and of the city picker the page opens. setUp
 * builds MainActivity directly, without the splash, finds the BridgeWebView inside
 * FeatureFragment, and waits for CityManager to hold cities. Page messages are fed to the web view
 * client as the bridge's fetch-queue URL. Whatever native code sends back is read from the web
 * view's last loaded URL. tearDown ends the activity after each test.
 */
package com.rallevel.partner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.main.CityManager;
import com.rallevel.partner.ui.main.FeatureFragment;
import com.rallevel.partner.ui.main.city.SelectCityActivity;
import com.rallevel.partner.ui.main.preferred.PreferredActivity;
import com.rallevel.partner.ui.weidget.dialog.FlashDialog;
import com.rallevel.partner.util.AppPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's web page, its bridge, and the city picker it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Kept so tearDown can end this activity's lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BridgeWebView web;

    @Before
    public void setUp() {
        TestSupport.server();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // web stays null if no FeatureFragment is attached; the first test asserts it is set.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeatureFragment) {
                web = (BridgeWebView) f.getView().findViewById(R.id.web_view);
            }
        }
        // The city list is needed by the getCity answer and by the picker; the wait's result is
        // not checked.
        TestSupport.idleUntil(() -> !CityManager.getInstance().getCities().isEmpty());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Delivers a page message as the bridge script does: the page loads a "yy://return/_fetchQueue/" URL. */
    static void fromPage(BridgeWebView web, String data, String callbackId) throws Exception {
        // One bridge message holds handlerName, data and callbackId. It is wrapped in a
        // one-element JSON array and URL-encoded into the URL.
        JSONObject m = new JSONObject().put("handlerName", "nativeTerminal").put("data", data).put("callbackId", callbackId);
        String url = "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(m).toString(), "UTF-8");
        // The client is called directly, as the WebView would call it when the page navigates to
        // that URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // A condition that is already true idles the main looper once and returns, so the
        // handler's posted work runs.
        TestSupport.idleUntil(() -> true);
    }

    private void fromPage(String data, String callbackId) throws Exception {
        fromPage(web, data, callbackId);
    }

    private String lastToPage() {
        // The bridge sends to the page by loading a URL, so the last loaded URL shows the latest
        // answer.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void homeTabLoadsThePageAndOpensTheTopicAndTheCityPicker() throws Exception {
        assertNotNull("MainActivity opens on the home tab with its web page", web);
        // The page address is the stub server's URL plus /api/indexPage, which shows the app read
        // the server property.
        assertEquals(TestSupport.server().url() + "/api/indexPage", lastToPage());

        fromPage("{\"func\":\"showTheme\",\"params\":{\"title\":\"地铁\",\"id\":\"T01\"}}", null);
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferredActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("T01", topic.getStringExtra("id"));

        fromPage("{\"func\":\"changeCity\"}", null);
        // The picker is started for a result, because it returns the chosen city.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());

        // Picking a city in the picker returns it; the home tab stores it and tells the page.
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycle_view);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        TextView beijing = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView city = (TextView) list.getChildAt(i).findViewById(R.id.tv_city);
            TextView letter = (TextView) list.getChildAt(i).findViewById(R.id.tv_city_letter);
            // Each row is either a city or a letter header, and the text of whichever view the row
            // has is recorded.
            rows.add(String.valueOf((city != null ? city : letter).getText()));
            if (city != null && "北京市".contentEquals(city.getText())) {
                beijing = city;
            }
        }
        // The located city heads the list, then the A-Z groups, each letter before its cities.
        assertEquals("[定位城市, 深圳市, B, 北京市, C, 成都市]", rows.subList(0, 6).toString());
        ((android.view.View) beijing.getParent()).findViewById(R.id.v_click).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is delivered to the home screen under the same intent that started
        // the picker.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("北京市", AppPrefs.getInstance().getFeatureSelectCity());

        // Finishing the page load makes the home tab send the stored city to the page through
        // refreshCity.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastToPage());
        assertTrue(lastToPage(), lastToPage().contains("refreshCity") && lastToPage().contains("北京市"));
    }

    @Test
    public void bridgeAnswersGetCityAndGuardsReportsBehindLogin() throws Exception {
        // The page load is marked finished before the page's calls are sent.
        shadowOf(web).getWebViewClient().onPageFinished(web, lastToPage());
        AppPrefs.getInstance().setFeatureSelectCity("上海市");
        fromPage("{\"func\":\"getCity\"}", "cb_1");
        // The answer is escaped twice inside the loaded URL, so the quotes around cityId appear
        // with doubled backslashes; the id comes from the city list loaded in setUp.
        assertTrue(lastToPage(), lastToPage().contains("cb_1") && lastToPage().contains("上海市")
                && lastToPage().contains("cityId\\\\\":\\\\\"2"));

        // This test logs no user in, so the report request opens the login screen instead.
        fromPage("{\"func\":\"reportCustomer\"}", null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadedPageShowsTheFlashImageOfTheCity() {
        shadowOf(web).getWebViewClient().onPageFinished(web, lastToPage());
        // Moves the clock forward 2 s for the delay before the flash dialog appears; the 5 s
        // advance below lets its countdown close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof FlashDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("the flash counts down and closes", ShadowDialog.getLatestDialog().isShowing());
    }
}
