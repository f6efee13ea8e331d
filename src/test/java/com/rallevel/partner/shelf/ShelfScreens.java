/*
 * Drives the app's screens under Robolectric for the shelf tests. startApp takes the splash
 * through to the main screen once the city list is known. homeCall pushes one bridge message into
 * the home page's web view and returns the activity that message started. login creates an
 * account, signs it in and writes the answer into AppPrefs. The view walkers texts, rows,
 * openMenuList and clickRow find and tap list rows by the text they show; rows forces a measure
 * and layout first so that a RecyclerView has bound its rows before they are read.
 */
package com.rallevel.partner.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.recycleview.XRecycleView;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.StringUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start of the app, the home page's bridge calls, login, and reading the lists of the shelf screens. */
final class ShelfScreens {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ShelfScreens() {
    }

    /** Splash to the main screen, once the city list that the shelf looks its city up in is loaded. */
    static MainActivity startApp() {
        // Called before any activity is built; the returned server is not kept here.
        TestSupport.server();
        // Set before the splash is built, so StartupActivity already sees it when setup() runs its
        // onCreate.
        AppPrefs.getInstance().setGuide(true);
        TestSupport.grantStartPermissions();
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // idle() runs only tasks that are already due. idleFor moves the paused main looper's
        // clock 1500 ms ahead, so messages the splash posted with a delay up to that time also run
        // and it can start the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = TestSupport.next(splash);
        assertNotNull(main);
        // getCityId returns null until the city list is loaded, so this polls until it maps the
        // city name to an id. idleUntil's boolean is asserted, so a timeout fails here with this
        // message.
        assertTrue("city list loaded", TestSupport.idleUntil(
                () -> StringUtils.getCityId(RuntimeEnvironment.getApplication(), "深圳市") != null));
        TestSupport.settle();
        return main;
    }

    /** The home page calls nativeTerminal {func} through its bridge; returns the screen that opened. */
    static <T extends Activity> T homeCall(MainActivity main, String func) throws Exception {
        WebView web = (WebView) main.findViewById(R.id.web_view);
        // The data field holds the JSON object as a quoted string, so it is encoded twice. For
        // func "x" the message is [{"handlerName":"nativeTerminal","data":"{\"func\":\"x\"}"}].
        // func is pasted in unescaped, so it must not contain a quote or backslash.
        String message = "[{\"handlerName\":\"nativeTerminal\",\"data\":"
                + JSONObject.quote("{\"func\":\"" + func + "\"}") + "}]";
        // Calls the page's WebViewClient directly, as if the page had navigated to the bridge's
        // fetch-queue URL. The message is URL-encoded as UTF-8 so that the JSON survives as a URL
        // path.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        // Runs the work the bridge handler posted, including the startActivity that next() then
        // picks up.
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.next(main);
    }

    /** Logs in by password through the login screen's model and stores the answer as its presenter does. */
    static LoginBean login(String mobile) {
        TestSupport.server().createAccount(mobile, "abc12345");
        // blockingFirst waits for the first response the model emits and takes its data, so this
        // returns only after the login request has been answered.
        LoginBean bean = new AccountModel(RuntimeEnvironment.getApplication())
                .login(mobile, "abc12345", true).blockingFirst().data;
        AppPrefs prefs = AppPrefs.getInstance();
        // The whole bean and its separate fields are both stored, so code that reads either one
        // sees this login.
        prefs.setLoginBean(bean);
        prefs.setUserId(bean.userId);
        prefs.setToken(bean.token);
        prefs.setTrueName(bean.trueName);
        return bean;
    }

    /** Texts of the shown views with this id (any id for NO_ID) under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Walks the tree depth-first in child index order, so a parent's text comes before its
     * children's text.
     */
    private static void collect(View v, int id, List<String> out) {
        // isShown is false for a view that is not visible or has a hidden ancestor. Returning here
        // therefore drops the whole subtree, including off-screen recycled rows that are hidden.
        if (!v.isShown()) {
            return;
        }
        // NO_ID acts as a wildcard that matches every TextView. EditTexts and Buttons are
        // TextViews too, so their text is collected as well.
        if ((v.getId() == id || id == View.NO_ID) && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * The cast fails if recycle_view is not an XRecycleView in the shelf's layout.
     */
    static XRecycleView list(ShelfActivity shelf) {
        return (XRecycleView) shelf.findViewById(R.id.recycle_view);
    }

    /** The texts that the list's rows show in their view with this id, the list laid out tall enough for all. */
    static List<String> rows(ViewGroup list, int id) {
        // A RecyclerView attaches no rows until it is measured and laid out. Forcing it to 480 by
        // 2000 px makes it bind every row that fits in 2000 px; rows below that height stay
        // unbound and are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Lays the list out at the size it was just measured to, so the bound rows get positions
        // and count as shown.
        list.layout(0, 0, 480, 2000);
        return texts(list, id);
    }

    /** Waits until the rows of the list show exactly these texts in their view with this id. */
    static void assertRows(RecyclerView list, int id, List<String> expected) {
        // The boolean from idleUntil is ignored on purpose. If the wait times out, the
        // assertEquals below fails with a diff of the expected and actual rows.
        TestSupport.idleUntil(() -> rows(list, id).equals(expected));
        assertEquals(expected, rows(list, id));
    }

    /** The shown list of the open drop-down menu (the shelf's own list aside). */
    static RecyclerView openMenuList(View v) {
        // Skips the shelf's own XRecycleView, and any hidden subtree, so that only the drop-down
        // menu's list can match.
        if (!v.isShown() || v instanceof XRecycleView) {
            return null;
        }
        // The first shown RecyclerView in depth-first order wins. The method returns null when no
        // menu list is shown.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = openMenuList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list that shows this text. */
    static void clickRow(RecyclerView list, String text) {
        // Only rows that are currently attached are searched, so the list must have been laid out
        // first, for example by rows or assertRows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches when any TextView in the row shows exactly this text.
            if (texts(row, View.NO_ID).contains(text)) {
                row.performClick();
                // Runs the work the click handler posted, such as a reload or a new menu level,
                // before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The tv_area texts are included in the message to show which rows were there when the tap
        // failed.
        throw new AssertionError("no row " + text + " in " + texts(list, R.id.tv_area));
    }
}
