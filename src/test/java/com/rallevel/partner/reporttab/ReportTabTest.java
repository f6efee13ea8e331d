/*
 * Drives the report tab under Robolectric against a stub server. Each test logs a fresh account in
 * and creates listings or customers through the same HTTP API the app uses. It then opens the
 * screens to check what they show and what they write back. Assertions read the server's stored
 * rows directly, so an edit is proved by the stored JSON and not by the UI alone. Helpers find
 * pager pages inside the main screen's fragments, search view trees by exact text, and climb from
 * a matched text view to its list row so the row itself can be clicked.
 */
package com.rallevel.partner.reporttab;

import static com.rallevel.partner.TestSupport.click;
import static com.rallevel.partner.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.report.AddRemarkActivity;
import com.rallevel.partner.ui.report.EstateDetailActivity;
import com.rallevel.partner.ui.report.EstateDetailBean;
import com.rallevel.partner.ui.report.EstateEditActivity;
import com.rallevel.partner.ui.report.MyEstateFragment;
import com.rallevel.partner.ui.report.ReportRefreshEvent;
import com.rallevel.partner.ui.report.client.CustomFragment;
import com.rallevel.partner.ui.report.client.detail.CustomEditActivity;
import com.rallevel.partner.ui.report.client.detail.InfoIntent;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The report tab: my listings and my customers, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {
    /**
     * Matches the row text of the listing that reportListing creates: buildName, blockName,
     * unitName and houseName joined, 明月小区 + 1栋 + 2单元 + 301.
     */
    private static final String HOUSE = "明月小区1栋2单元301";
    /**
     * Set before each test; call, row and setValidUntil all go through it.
     */
    private StubServer server;

    @Before
    public void logIn() {
        server = TestSupport.server();
        // Gives an 11-digit number, 137 followed by the random value zero-padded to eight digits,
        // so 42 becomes 13700000042; the random part makes a clash with an earlier account
        // unlikely.
        String mobile = String.format("137%08d", new Random().nextInt(100000000));
        // Runs before every test, so each test starts logged in as a newly created account.
        LoginBean bean = TestSupport.logIn(server.createAccount(mobile, "abc12345"));
    }

    @Test
    public void listingShowsInMyListingsTakesRemarkAndOneEdit() throws Exception {
        MainActivity main = startMain();
        // The listing is reported after the main screen is up, so the tab's list has already
        // loaded without it, which is why a refresh event is posted next.
        String id = reportListing();
        EventBus.getDefault().post(new ReportRefreshEvent()); // as the report screen does after a report
        RecyclerView list = page(main, MyEstateFragment.class).findViewById(R.id.estate_recycleview);
        // The list loads over the network, so the check is polled rather than made once.
        assertTrue("the reported listing shows in my listings", idleUntil(() -> find(list, HOUSE) != null));
        // find returns the matching text view, and rowOf climbs to the whole list row, whose click
        // opens the detail screen.
        rowOf(find(list, HOUSE)).performClick();
        EstateDetailActivity detail = TestSupport.next(main);
        assertTrue(idleUntil(() -> HOUSE.equals(text(detail, R.id.estate_addr))));

        click(detail, R.id.estate_add_remark);
        // The remark screen is the next activity the detail starts; its input shares the id
        // estate_add_remark with the detail's button that opened it.
        Activity remark = TestSupport.next(detail);
        ((EditText) remark.findViewById(R.id.estate_add_remark)).setText("业主周末可看房");
        click(remark, R.id.estate_add_remark_commit);
        assertTrue("the detail reloads with the remark",
                idleUntil(() -> find(detail.findViewById(R.id.estate_remark_recycleview), "业主周末可看房") != null));

        click(detail, R.id.estate_edit);
        EstateEditActivity edit = TestSupport.next(detail);
        // The picked photo is a temporary four-byte .jpg file whose Uri is handed back as the
        // gallery's result.
        File photo = File.createTempFile("house", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        edit.findViewById(R.id.iv_select_pic).performClick();
        // Idles the main looper so the picture-source dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The album choice starts an activity that Robolectric does not run, so its RESULT_OK
        // carrying the photo's Uri is fed straight back to the edit screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertTrue("the photo is uploaded", idleUntil(() -> "已上传1张".equals(text(edit, R.id.estate_edit_pic_count))));
        ((EditText) edit.findViewById(R.id.estate_edit_remark)).setText("钥匙在物业");
        click(edit, R.id.estate_edit_commit);
        // Committing an edit first asks for confirmation, and only the positive button sends the
        // edit.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("最多只能进行一次编辑操作", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(edit::isFinishing);
        // The stored entry proves the edit: it is no longer editable, holds the one uploaded file,
        // and lists both remarks in the order they were added.
        JsonObject stored = row("entries", "buildEntryId", id);
        assertEquals("0", stored.get("isEditable").getAsString());
        assertEquals(1, stored.getAsJsonArray("pFileList").size());
        assertEquals("[业主周末可看房, 钥匙在物业]", remarks(stored));
    }

    @Test
    public void customerShowsInMyCustomersOpensAndTakesEdit() throws Exception {
        // The customer exists before the main screen starts, so the first load of my customers
        // already includes it.
        String id = reportCustomer("王小明", "13800001111");
        MainActivity main = startMain();
        RecyclerView list = customers(main);
        assertTrue("the reported customer shows in my customers", idleUntil(() -> find(list, "王小明") != null));
        // The list masks the middle four digits, so 13800001111 shows as 138****1111.
        assertTrue("the phone is masked", find(list, "138****1111") != null);
        EditText search = page(main, CustomFragment.class).findViewById(R.id.et_search);
        synchronized (server) { // the typed search and the search key are both sent before either answer
            search.setText("王小明");
            // Lets 200 ms of main-looper time pass after typing and before the search key is
            // pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        TestSupport.settle();
        // Counts the list's child rows that contain the name, so a row repeated by both answers
        // would count twice.
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += find(list.getChildAt(i), "王小明") != null ? 1 : 0;
        }
        assertEquals("two overlapping first pages list the customer once", 1, shown);
        rowOf(find(list, "王小明")).performClick();
        Activity detail = TestSupport.next(main);
        RecyclerView rows = detail.findViewById(R.id.recycle_view);
        assertTrue("the detail opens", idleUntil(() -> find(rows, "王小明") != null));
        // The progress row for the intended house lies further down the detail list, so the list
        // is scrolled to bring it into layout before it is searched.
        rows.scrollToPosition(2);
        assertTrue("the house's progress row", idleUntil(() -> find(rows, "明月小区") != null));
        rowOf(find(rows, "明月小区")).performClick();
        Activity process = TestSupport.next(detail);
        // The progress screen takes its title from the house name in the customer's
        // intentionalHouse.
        assertEquals("明月小区", text(process, R.id.toolbar_title));
        assertTrue("the progress shows", find(process.findViewById(R.id.recycle_view), "报备客户") != null);

        // The edit is opened from the detail screen, which stays open under the progress screen.
        click(detail, R.id.tv_edit);
        CustomEditActivity edit = TestSupport.next(detail);
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("王小明", name.getText().toString());
        name.setText("王大明");
        // tv_man sets the sex, so the F stored by reportCustomer becomes M.
        click(edit, R.id.tv_man);
        click(edit, R.id.tv_save);
        idleUntil(edit::isFinishing);
        // Read from the server's customers row by the id that reportCustomer returned.
        JsonObject stored = row("customers", "id", id);
        assertEquals("王大明", stored.get("customerName").getAsString());
        assertEquals("M", stored.get("sex").getAsString());
    }

    @Test
    public void remarkLengthAndTheOneEditAreEnforced() throws Exception {
        String id = reportListing();
        // Builds the detail bean straight from the stored entry row with Gson, so the remark and
        // edit screens open without going through the list.
        Intent withBean = new Intent().putExtra("estateDetailBean",
                new Gson().fromJson(row("entries", "buildEntryId", id), EstateDetailBean.class));
        Activity remark = Robolectric.buildActivity(AddRemarkActivity.class, withBean).setup().get();
        EditText input = remark.findViewById(R.id.estate_add_remark);
        // A padded one-letter remark is refused with the too-short toast.
        input.setText(" a ");
        click(remark, R.id.estate_add_remark_commit);
        assertEquals("您输入的字数不够！", ShadowToast.getTextOfLatestToast());
        // Builds 120 copies of 字: a new char array holds only '\0', and each '\0' is replaced.
        input.setText(new String(new char[120]).replace('\0', '字'));
        // The input stops at 100 characters and says so in a toast.
        assertEquals("a remark is cut at 100", 100, input.getText().length());
        assertEquals("备注最多100字", ShadowToast.getTextOfLatestToast());

        // Each round opens a fresh edit screen on the same entry and confirms an edit; the first
        // round finishes its screen, and the second is refused with a toast.
        for (String text : new String[]{"第一次", "第二次"}) {
            EstateEditActivity edit = Robolectric.buildActivity(EstateEditActivity.class, withBean).setup().get();
            ((EditText) edit.findViewById(R.id.estate_edit_remark)).setText(text);
            click(edit, R.id.estate_edit_commit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for either outcome, because the first round finishes and the second only shows
            // a toast.
            idleUntil(() -> edit.isFinishing() || "盘源信息只能完善一次".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("a second edit is refused", "盘源信息只能完善一次", ShadowToast.getTextOfLatestToast());
        // Only the first round's remark reached the server.
        assertEquals("[第一次]", remarks(row("entries", "buildEntryId", id)));
        EstateDetailActivity detail = Robolectric.buildActivity(EstateDetailActivity.class,
                new Intent().putExtra("build_id", id)).setup().get();
        idleUntil(() -> HOUSE.equals(text(detail, R.id.estate_addr)));
        // Drains every intent started so far, so the null check below sees only what the edit
        // click starts.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // the permission request of the screen's start
        }
        click(detail, R.id.estate_edit);
        assertNull("the detail no longer opens the edit", shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void customerNameIsRequiredAndAnExpiredOneIsNotExtended() throws Exception {
        // The customer is reported through the API, then its edit screen is opened directly with
        // an InfoIntent that carries only the id, the name and an empty remark.
        String id = reportCustomer("李四", "13800002222");
        InfoIntent info = new InfoIntent();
        info.id = id;
        info.customerName = "李四";
        info.remark = "";
        CustomEditActivity edit = Robolectric.buildActivity(CustomEditActivity.class,
                new Intent().putExtra("extra_intent", info)).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        click(edit, R.id.tv_save);
        assertEquals("姓名长度1-10", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", row("customers", "id", id).get("customerName").getAsString());

        // Two days ahead is 2 * 24 * 3600 * 1000 = 172,800,000 ms, and with that much validity
        // left the row offers an extension.
        setValidUntil(id, System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        RecyclerView list = customers(startMain());
        assertTrue(idleUntil(() -> find(list, "李四") != null));
        View extend = rowOf(find(list, "李四")).findViewById(R.id.tv_extend_valid);
        assertEquals("two days left offer the extension", View.VISIBLE, extend.getVisibility());
        // The server row expires only after the list has shown the button, so the click goes out
        // from a stale screen and is refused.
        setValidUntil(id, System.currentTimeMillis() - 1000);
        extend.performClick();
        assertTrue(idleUntil(() -> "该客户已过期".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal the list reloads, and the expired customer's row no longer shows the
        // extension.
        assertTrue("the list reloads without the extension", idleUntil(() -> find(list, "李四") != null
                && rowOf(find(list, "李四")).findViewById(R.id.tv_extend_valid).getVisibility() != View.VISIBLE));
    }

    // ------------------------------------------------------------------ helpers

    /** From the launcher to the main screen, then the report tab. */
    private static MainActivity startMain() {
        return TestSupport.startMain(R.id.tab_report);
    }

    /**
     * Switches the report pager to its second page without animation, then idles so that page's
     * fragment has a view before its list is read.
     */
    private static RecyclerView customers(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.report_viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page(main, CustomFragment.class).findViewById(R.id.recycle_view);
    }

    /**
     * Pages are child fragments of the main screen's tab fragments, so the children of each
     * top-level fragment are searched, and the first one of the type gives its view.
     */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
        }
        // A missing page fails the test instead of returning null.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private String reportListing() throws Exception {
        // The JSON is written leniently, with unquoted keys and single quotes, and call turns it
        // into strict JSON; the new entry's buildEntryId is read from the reply's data.
        return call("savePbuildEntry", "{buildEntryType:'02', buildId:'B1', buildName:'明月小区', blockName:'1栋',"
                + " unitName:'2单元', houseName:'301', isVirtual:'1',"
                + " pContactList:[{contactName:'张业主', contactPhone:'13900003333'}]}")
                .getAsJsonObject().get("buildEntryId").getAsString();
    }

    private String reportCustomer(String name, String mobile) throws Exception {
        // The reply's data is the new customer's id itself, read as a string. The name and mobile
        // are pasted into the JSON, so they must not contain a single quote.
        return call("saveCustomerEntry", "{customerName:'" + name + "', sex:'F', mobileTel:'" + mobile
                + "', request:'01', intentionalCityId:'1', intentionalCityName:'北京市', sourceType:'12',"
                + " intentionalHouse:{houseId:'H1', houseFullName:'明月小区', entrySource:'02'}}").getAsString();
    }

    /** An API call as the app makes it, with the logged-in token; returns the envelope's data. */
    private JsonElement call(String method, String json) throws Exception {
        // Gson's JsonParser reads leniently, and toString writes the parsed tree back as standard
        // JSON, so {buildId:'B1'} becomes {"buildId":"B1"}.
        String body = new JsonParser().parse(json).toString();
        Request request = new Request.Builder().url(server.url() + "/api/" + method)
                .header("token", AppPrefs.getInstance().getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // Any code other than 0001 fails the call, with the whole reply as the failure
            // message.
            assertEquals(reply.toString(), "0001", reply.get("code").getAsString());
            return reply.get("data");
        }
    }

    /**
     * Scans the server's table for the first row whose key equals id, comparing as strings; if no
     * row matches, the test fails.
     */
    private JsonObject row(String table, String key, String id) {
        for (JsonElement e : server.table(table)) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row " + id);
    }

    /**
     * Joins each remark's descInfo with a comma and a space inside brackets, so remarks a and b
     * give [a, b] and no remarks give [].
     */
    private static String remarks(JsonObject entry) {
        StringBuilder out = new StringBuilder();
        for (JsonElement r : entry.getAsJsonArray("pRemarkList")) {
            out.append(out.length() == 0 ? "" : ", ").append(r.getAsJsonObject().get("descInfo").getAsString());
        }
        return "[" + out + "]";
    }

    /**
     * Writes lastValidDate in milliseconds onto every customer row with this id, holding the
     * server's monitor while the state changes.
     */
    private void setValidUntil(String id, long time) {
        synchronized (server) {
            for (JsonElement e : server.state().getAsJsonArray("customers")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    e.getAsJsonObject().addProperty("lastValidDate", time);
                }
            }
        }
    }

    /**
     * Assumes that the view with this id is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under root whose text is exactly this. */
    private static View find(View root, String text) {
        // Searches depth-first in child order, so when several views match, the one earliest in
        // the tree wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        // The view must lie under a RecyclerView; the walk stops at the list's direct child, which
        // is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
