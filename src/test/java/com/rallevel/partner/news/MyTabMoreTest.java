/*
 * Runs the invite, message, steward, feedback and version screens from the my tab under
 * Robolectric against the shared stub server. setUp creates a new account and stores it as logged
 * in, and tearDown removes the invites that account made, so the shared server is left as before.
 * Tests read and edit the server's JSON state directly, always locked on the server, to seed
 * managers, incomes and versions, and to check read flags. Screens the app would start for real
 * are checked through the intents they start, and input to platform services such as the
 * clipboard, the package manager, the download manager and WebView goes through Robolectric
 * shadows.
 */
package com.rallevel.partner.news;

import static com.rallevel.partner.TestSupport.click;
import static com.rallevel.partner.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.RegisterActivity;
import com.rallevel.partner.ui.my.AccountActvity;
import com.rallevel.partner.ui.my.MapWebviewActivity;
import com.rallevel.partner.ui.my.MyNewsActivity;
import com.rallevel.partner.ui.my.MyStewardActivity;
import com.rallevel.partner.ui.my.ProfileFragment;
import com.rallevel.partner.ui.my.SuggestActivity;
import com.rallevel.partner.ui.my.VersionActivity;
import com.rallevel.partner.ui.my.invite.LinkFriendsActivity;
import com.rallevel.partner.ui.my.invite.LinkRecordActivity;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Invites, messages, the steward, feedback and version, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MyTabMoreTest {
    private StubServer server;
    private String mobile;
    private JsonObject account;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // "137" and the first 8 digits of nanoTime make an 11-digit number, kept apart from the
        // other test classes' prefixes.
        mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        account = server.createAccount(mobile, "abc12345");
        logIn(account);
    }

    /** The server is shared by all test classes: leave no invite behind (AccountJobsTest counts them). */
    @After
    public void tearDown() {
        synchronized (server) {
            JsonArray invites = server.state().getAsJsonArray("invites");
            // Walks backwards so that removing index i does not shift an entry not yet visited.
            // With matches at 2 and 3, removing 3 then 2 leaves nothing behind.
            for (int i = invites.size() - 1; i >= 0; i--) {
                if (invites.get(i).getAsJsonObject().get("userId").equals(account.get("userId"))) {
                    invites.remove(i);
                }
            }
        }
    }

    @Test
    public void friendRegisteredWithTheInviteCodeShowsInTheRecords() {
        String code = "Y" + server.account(mobile).get("userCode").getAsString();
        // The friend has the same last 8 digits under prefix "138". For example, 13712345678 gives
        // 13812345678.
        String friend = "138" + mobile.substring(3);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TestSupport.type(register, R.id.et_input_phone, friend);
        click(register, R.id.tv_send_txt);
        Dialog captcha = ShadowDialog.getLatestDialog();
        ((EditText) captcha.findViewById(R.id.verification_ver_edit)).setText(TestSupport.captcha(friend, "register"));
        captcha.findViewById(R.id.verification_sure_bt).performClick();
        assertTrue("the SMS code is sent", idleUntil(() -> !captcha.isShowing()));
        TestSupport.type(register, R.id.et_input_verification, server.lastSmsCode(friend));
        TestSupport.type(register, R.id.et_input_psd, "secret3");
        TestSupport.type(register, R.id.et_input_recommend, code);
        click(register, R.id.btn_register);
        assertTrue(idleUntil(register::isFinishing));

        // Registering the friend stored the friend's login, so this account is logged in again
        // before the invite screen is opened.
        logIn(account);
        MainActivity main = startMain();
        profile(main).findViewById(R.id.layout_3).performClick();
        LinkFriendsActivity invite = TestSupport.next(main);
        // Waits for the invite count to load: one friend registered with the code.
        assertTrue(idleUntil(() -> "1".equals(text(invite, R.id.tv_person))));
        assertEquals("我的邀请码：" + code, text(invite, R.id.tv_invite_code));
        String link = "https://invite.example/api/indexPage#/register?inviterCode=" + code;
        click(invite, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Registers a package with this name as installed, so the second share finds its target
        // app and reports success instead of refusing.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(invite.getPackageManager()).installPackage(wechat);
        click(invite, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
        assertTrue(idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));

        click(invite, R.id.tv_examine);
        LinkRecordActivity records = TestSupport.next(invite);
        // The records list shows the friend's number through its last four digits, taken from
        // index 7 of the 11-digit number.
        assertTrue(idleUntil(() -> text(records, R.id.tv_item_desc).contains(friend.substring(7))));
        assertEquals("1", text(records, R.id.tv_person));
    }

    @Test
    public void messagesPageAreMarkedReadAndOpenTheirScreen() {
        // Eleven incomes give eleven messages for this user, more than the first page shows, so
        // scrolling to the end must load a second page.
        for (int i = 1; i <= 11; i++) {
            server.addIncome(mobile, "1.00", "收入" + i);
        }
        MainActivity main = startMain();
        View dot = main.findViewById(R.id.v_news_dot);
        assertTrue(idleUntil(() -> dot.getVisibility() == View.VISIBLE));
        profile(main).findViewById(R.id.layout_4).performClick();
        MyNewsActivity news = TestSupport.next(main);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.news_recycleview);
        assertTrue("the first page shows the newest", idleUntil(() -> shows(list, "收入11")));
        // unread counts this user's messages whose "_read" flag is still false. Zero means opening
        // the list marked every message read on the server.
        assertTrue("all are marked read", idleUntil(() -> unread() == 0));

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("the second page is loaded at the end", idleUntil(() -> shows(list, "收入1")));

        // The last item is the oldest income message, and an income message opens AccountActvity.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(AccountActvity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        // Switching tabs away and back makes the my tab recheck unread messages, so the dot hides
        // now that all are read.
        click(main, R.id.tab_home);
        click(main, R.id.tab_my);
        assertTrue("the dot follows", idleUntil(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void stewardIsShownCalledAndMapped() {
        // Points the account at manager "M1001", which the server's managers table holds.
        assignManager("M1001");
        MainActivity main = startMain();
        profile(main).findViewById(R.id.layout_2).performClick();
        MyStewardActivity steward = TestSupport.next(main);
        assertTrue(idleUntil(() -> "王经理".equals(text(steward, R.id.steward_name))));
        Spanned address = (Spanned) ((TextView) steward.findViewById(R.id.steward_address)).getText();
        // Finds where the icon span starts. The text before it must be the whole store name plus a
        // space, so the icon comes after the name and not inside it.
        int icon = address.getSpanStart(address.getSpans(0, address.length(), ImageSpan.class)[0]);
        assertEquals("the icon follows the whole store name", "望京店 ", address.subSequence(0, icon).toString());
        click(steward, R.id.steward_call);
        Intent dial = shadowOf(steward).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        click(steward, R.id.steward_address);
        MapWebviewActivity map = TestSupport.next(steward);
        WebView web = (WebView) map.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/amap.html", shadowOf(web).getLastLoadedUrl());
        // The page-finished callback is fired by hand, since the loaded asset page does not run
        // here. The activity then adds the marker through a javascript: URL built from longitude
        // and latitude.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/amap.html");
        assertEquals("javascript:addMarker(116.4735,39.9966)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void stewardChecksNoManagerAndNoLocation() {
        // No managerNo is set yet, so loading the steward gives a toast and leaves the name empty.
        MyStewardActivity none = Robolectric.buildActivity(MyStewardActivity.class).setup().get();
        assertTrue("no manager assigned is told", idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("", text(none, R.id.steward_name));
        click(none, R.id.steward_address);
        assertEquals("该门店暂无定位信息！", ShadowToast.getTextOfLatestToast());

        synchronized (server) {
            // The copy keeps the first manager's other fields but changes the number and empties
            // lat, so this manager has no location. deepCopy leaves the original entry as it was.
            JsonObject manager = server.state().getAsJsonArray("managers").get(0).getAsJsonObject().deepCopy();
            manager.addProperty("magagerNo", "M1002");
            manager.addProperty("lat", "");
            server.state().getAsJsonArray("managers").add(manager);
        }
        assignManager("M1002");
        MyStewardActivity steward = Robolectric.buildActivity(MyStewardActivity.class).setup().get();
        assertTrue(idleUntil(() -> "王经理".equals(text(steward, R.id.steward_name))));
        // Drops earlier starts, so the null check below can only be about this click.
        shadowOf(steward).clearNextStartedActivities();
        click(steward, R.id.steward_address);
        assertEquals("该门店暂无定位信息！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(steward).getNextStartedActivity());
    }

    @Test
    public void olderVersionBringsTheForcedUpdateThenHotlineAndVersionScreen() {
        MainActivity main = startMain();
        // The server's version data is newer than the app, so an update AlertDialog shows on
        // start.
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse("a forced update cannot be cancelled", shadowOf(update).isCancelable());
        // A forced update hides the negative button, so the only way out is to update.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The positive button queues a download. Its URI is the server's download page.
        Cursor queued = downloads.query(new DownloadManager.Query());
        assertTrue("the APK download is queued", queued.moveToFirst());
        assertEquals(server.url() + "/api/staticPages/download/index.html",
                queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));

        profile(main).findViewById(R.id.layout_5).performClick();
        SuggestActivity suggest = TestSupport.next(main);
        click(suggest, R.id.suggest_contact);
        // Cleared after the contact click and before the dialog's button, so the next started
        // activity is the dial intent from that button.
        shadowOf(suggest).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The hotline is dialled with an extension after the comma.
        assertEquals("tel:4001112222,333#", shadowOf(suggest).getNextStartedActivity().getDataString());

        profile(main).findViewById(R.id.layout_6).performClick();
        VersionActivity version = TestSupport.next(main);
        // The version label shows the app's own version name.
        assertEquals("当前版本 1.0.0", text(version, R.id.version_now));
        assertTrue("the QR code of the download URL shows", idleUntil(() ->
                version.findViewById(R.id.version_qrcode).getVisibility() == View.VISIBLE));
        assertTrue(text(version, R.id.version_desc).contains("新增新房频道"));
    }

    @Test
    public void currentVersionBringsNoDialog() {
        // The previous values are kept so the finally block can restore them, leaving the shared
        // server still offering an update to other tests.
        JsonObject version = server.state().getAsJsonObject("version");
        JsonElement latest = version.get("latestVersionCode");
        JsonElement min = version.get("minVersionCode");
        synchronized (server) {
            // With both codes set to 1, the installed app counts as current, so no update dialog
            // should appear.
            version.addProperty("latestVersionCode", 1);
            version.addProperty("minVersionCode", 1);
        }
        try {
            startMain();
            long end = System.currentTimeMillis() + 1500;
            // The condition is only a clock. This idles for about 1.5 s of real time so that a
            // version check has time to answer before dialogs are inspected.
            idleUntil(() -> System.currentTimeMillis() > end);
            // Checks every dialog shown, not just the latest, so an update dialog hidden behind
            // another one still fails the test.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse("no update dialog", dialog instanceof AlertDialog);
            }
        } finally {
            synchronized (server) {
                version.add("latestVersionCode", latest);
                version.add("minVersionCode", min);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** What LoginPresenter stores on a successful login. */
    private static void logIn(JsonObject loginBean) {
        LoginBean bean = TestSupport.logIn(loginBean);
    }

    private void assignManager(String managerNo) {
        // Locked like every other edit of server state.
        synchronized (server) {
            server.account(mobile).addProperty("managerNo", managerNo);
        }
    }

    private int unread() {
        int n = 0;
        // Counts this user's messages on the server whose "_read" flag is false.
        for (JsonElement m : server.table("messages")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("userId").getAsString().equals(account.get("userId").getAsString()) && !o.get("_read").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    private MainActivity startMain() {
        // Starts MainActivity with the my tab selected, as in the other my tab tests.
        return TestSupport.startMain(R.id.tab_my);
    }

    private static View profile(MainActivity main) {
        // Fails with an AssertionError if no ProfileFragment is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** Whether a laid-out view under root shows exactly this text. */
    private static boolean shows(View root, String text) {
        // Searches depth-first through the view tree. A RecyclerView only has children for rows it
        // has laid out, so this matches what is actually bound on screen, not what the adapter
        // holds.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
