package com.rallevel.partner.reporttab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.report.EstateDetailActivity;
import com.rallevel.partner.ui.report.EstateDetailBean;
import com.rallevel.partner.ui.report.EstateEditActivity;
import com.rallevel.partner.ui.report.MyEstateFragment;
import com.rallevel.partner.ui.report.client.CustomFragment;
import com.rallevel.partner.ui.report.client.detail.CustomEditActivity;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The report tab: my listings (J10) and my customers (J11), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ReportTabTest {
    private StubServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        String mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        LoginBean bean = new Gson().fromJson(server.createAccount(mobile, "abc12345"), LoginBean.class);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLoginBean(bean);
        prefs.setUserId(bean.userId);
        prefs.setToken(bean.token);
        token = bean.token;
    }

    @Test
    public void listingShowsInMyListingsTakesRemarkAndOneEdit() throws Exception {
        String id = reportListing("明月小区");
        MainActivity main = startMain();
        RecyclerView list = page(main, MyEstateFragment.class).findViewById(R.id.estate_recycleview);
        View row = TestSupport.idleUntil(() -> find(list, "明月小区1栋2单元301") != null) ? find(list, "明月小区1栋2单元301") : null;
        assertNotNull("the reported listing shows in my listings", row);
        rowOf(row).performClick();
        EstateDetailActivity detail = TestSupport.next(main);
        TestSupport.idleUntil(() -> "出售".equals(text(detail, R.id.estate_type)));
        assertEquals("明月小区1栋2单元301", text(detail, R.id.estate_addr));

        TestSupport.click(detail, R.id.estate_add_remark);
        Activity remark = TestSupport.next(detail);
        ((EditText) remark.findViewById(R.id.estate_add_remark)).setText("业主周末可看房");
        TestSupport.click(remark, R.id.estate_add_remark_commit);
        TestSupport.idleUntil(remark::isFinishing);
        assertEquals("业主周末可看房", entry(id).getAsJsonArray("pRemarkList").get(0).getAsJsonObject().get("descInfo").getAsString());
        assertTrue("the detail reloads with the remark", TestSupport.idleUntil(() -> find(detail.findViewById(R.id.estate_remark_recycleview), "业主周末可看房") != null));

        TestSupport.click(detail, R.id.estate_edit);
        EstateEditActivity edit = TestSupport.next(detail);
        File photo = File.createTempFile("house", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        edit.findViewById(R.id.iv_select_pic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue("the photo is uploaded and added", TestSupport.idleUntil(() -> "已上传1张".equals(text(edit, R.id.estate_edit_pic_count))));
        ((EditText) edit.findViewById(R.id.estate_edit_remark)).setText("钥匙在物业");
        TestSupport.click(edit, R.id.estate_edit_commit);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("最多只能进行一次编辑操作"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        JsonObject stored = entry(id);
        assertEquals("0", stored.get("isEditable").getAsString());
        assertEquals(1, stored.getAsJsonArray("pFileList").size());
        assertEquals(2, stored.getAsJsonArray("pRemarkList").size());
    }

    @Test
    public void customerShowsInMyCustomersOpensAndTakesEdit() throws Exception {
        String id = reportCustomer("王小明", "13800001111");
        MainActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.report_viewpager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page(main, CustomFragment.class).findViewById(R.id.recycle_view);
        assertTrue("the reported customer shows in my customers", TestSupport.idleUntil(() -> find(list, "王小明") != null));
        assertNotNull("the phone is masked", find(list, "138****1111"));
        rowOf(find(list, "王小明")).performClick();
        Activity detail = TestSupport.next(main);
        RecyclerView rows = detail.findViewById(R.id.recycle_view);
        assertTrue("the detail opens", TestSupport.idleUntil(() -> find(rows, "王小明") != null));

        TestSupport.click(detail, R.id.tv_edit);
        CustomEditActivity edit = TestSupport.next(detail);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("王大明");
        TestSupport.click(edit, R.id.tv_man);
        TestSupport.click(edit, R.id.tv_save);
        TestSupport.idleUntil(edit::isFinishing);
        JsonObject stored = customer(id);
        assertEquals("王大明", stored.get("customerName").getAsString());
        assertEquals("M", stored.get("sex").getAsString());
    }

    @Test
    public void remarkLengthAndTheOneEditAreEnforced() throws Exception {
        String id = reportListing("清风苑");
        EstateDetailBean bean = new Gson().fromJson(entry(id), EstateDetailBean.class);
        Activity remark = Robolectric.buildActivity(com.rallevel.partner.ui.report.AddRemarkActivity.class,
                new Intent().putExtra("estateDetailBean", bean)).setup().get();
        EditText input = remark.findViewById(R.id.estate_add_remark);
        input.setText(" a ");
        TestSupport.click(remark, R.id.estate_add_remark_commit);
        assertEquals("您输入的字数不够！", ShadowToast.getTextOfLatestToast());
        input.setText(new String(new char[120]).replace('\0', '字'));
        assertEquals("a remark is cut at 100", 100, input.getText().length());
        assertEquals("备注最多100字", ShadowToast.getTextOfLatestToast());
        assertEquals(0, entry(id).getAsJsonArray("pRemarkList").size());

        for (int i = 0; i < 2; i++) {
            EstateEditActivity edit = Robolectric.buildActivity(EstateEditActivity.class,
                    new Intent().putExtra("estateDetailBean", bean)).setup().get();
            ((EditText) edit.findViewById(R.id.estate_edit_remark)).setText("第" + i + "次");
            TestSupport.click(edit, R.id.estate_edit_commit);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final int n = i;
            TestSupport.idleUntil(() -> n == 0 ? edit.isFinishing() : "盘源信息只能完善一次".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("a second edit is refused", "盘源信息只能完善一次", ShadowToast.getTextOfLatestToast());
        assertEquals(1, entry(id).getAsJsonArray("pRemarkList").size());
        EstateDetailActivity detail = Robolectric.buildActivity(EstateDetailActivity.class,
                new Intent().putExtra("build_id", id)).setup().get();
        TestSupport.idleUntil(() -> "出售".equals(text(detail, R.id.estate_type)));
        TestSupport.click(detail, R.id.estate_edit);
        assertNull("the detail no longer opens the edit", shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void customerNameIsRequiredAndAnExpiredOneIsNotExtended() throws Exception {
        String id = reportCustomer("李四", "13800002222");
        com.rallevel.partner.ui.report.client.detail.InfoIntent info = new com.rallevel.partner.ui.report.client.detail.InfoIntent();
        info.id = id;
        info.customerName = "李四";
        info.remark = "";
        info.sexDesc = "女士";
        CustomEditActivity edit = Robolectric.buildActivity(CustomEditActivity.class,
                new Intent().putExtra("extra_intent", info)).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("  ");
        TestSupport.click(edit, R.id.tv_save);
        assertEquals("姓名长度1-10", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", customer(id).get("customerName").getAsString());

        setValidUntil(id, System.currentTimeMillis() + 2 * 24L * 3600 * 1000);
        MainActivity main = startMain();
        ((ViewPager) main.findViewById(R.id.report_viewpager)).setCurrentItem(1, false);
        RecyclerView list = page(main, CustomFragment.class).findViewById(R.id.recycle_view);
        assertTrue(TestSupport.idleUntil(() -> find(list, "李四") != null));
        View extend = rowOf(find(list, "李四")).findViewById(R.id.tv_extend_valid);
        assertEquals("two days left offers the extension", View.VISIBLE, extend.getVisibility());
        setValidUntil(id, System.currentTimeMillis() - 1000);
        extend.performClick();
        assertTrue(TestSupport.idleUntil(() -> "该客户已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("the list reloads without the extension", TestSupport.idleUntil(() ->
                find(list, "李四") != null && rowOf(find(list, "李四")).findViewById(R.id.tv_extend_valid).getVisibility() != View.VISIBLE));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity startMain() {
        AppPrefs.getInstance().setGuide(true);
        TestSupport.grantStartPermissions();
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = TestSupport.next(splash);
        TestSupport.click(main, R.id.tab_report);
        return main;
    }

    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private String reportListing(String build) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("buildEntryType", "02");
        body.addProperty("buildId", "B1");
        body.addProperty("buildName", build);
        body.addProperty("blockName", "1栋");
        body.addProperty("unitName", "2单元");
        body.addProperty("houseName", "301");
        body.addProperty("isVirtual", "1");
        JsonArray contacts = new JsonArray();
        JsonObject owner = new JsonObject();
        owner.addProperty("contactName", "张业主");
        owner.addProperty("contactPhone", "13900003333");
        contacts.add(owner);
        body.add("pContactList", contacts);
        return call("savePbuildEntry", body).getAsJsonObject("data").get("buildEntryId").getAsString();
    }

    private String reportCustomer(String name, String mobile) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("partnerId", AppPrefs.getInstance().getUserId());
        body.addProperty("customerName", name);
        body.addProperty("sex", "F");
        body.addProperty("mobileTel", mobile);
        body.addProperty("request", "01");
        body.addProperty("intentionalCityId", "1");
        body.addProperty("intentionalCityName", "北京市");
        body.addProperty("sourceType", "12");
        return call("saveCustomerEntry", body).get("data").getAsString();
    }

    private JsonObject call(String method, JsonObject body) throws Exception {
        Request request = new Request.Builder().url(server.url() + "/api/" + method).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(reply.toString(), "0001", reply.get("code").getAsString());
            return reply;
        }
    }

    private JsonObject entry(String id) {
        return row("entries", "buildEntryId", id);
    }

    private JsonObject customer(String id) {
        return row("customers", "id", id);
    }

    private JsonObject row(String table, String key, String id) {
        for (com.google.gson.JsonElement e : server.table(table)) {
            if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row " + id);
    }

    private void setValidUntil(String id, long time) {
        synchronized (server) {
            for (com.google.gson.JsonElement e : server.state().getAsJsonArray("customers")) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                    e.getAsJsonObject().addProperty("lastValidDate", time);
                }
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under root whose text is exactly this. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row that holds this view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
