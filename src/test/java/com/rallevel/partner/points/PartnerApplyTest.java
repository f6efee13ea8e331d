/*
 * Drives the partner application from the app's main screen against a stub server. The first test
 * fills the member form, adds one work experience through its editor, accepts the online contract
 * and checks the saved member, work and audit rows. The other two tests open the form and the
 * experience editor directly and check when the submit and save buttons become enabled, plus the
 * phone and ID checks. Helpers fill `ItemGroup` rows, drive the picker dialogs through their
 * tagged views, supply ID photos as if chosen from the album, and read back only this account's
 * rows from the server tables.
 */
package com.rallevel.partner.points;

import static com.rallevel.partner.points.PointsTest.find;
import static com.rallevel.partner.points.PointsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.base.FragmentContainerActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.my.apply.ExperienceInfo;
import com.rallevel.partner.ui.weidget.IDCardView;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.stubserver.StubServer;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Applying to become a partner, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PartnerApplyTest {
    private StubServer server;
    /**
     * A fresh phone number per run; `fill` waits for the form to show it as proof that the
     * server's member info has loaded.
     */
    private String mobile;
    /**
     * Its `userId` filters the server tables in `rows`.
     */
    private LoginBean user;

    @Before
    public void setUp() {
        server = TestSupport.server();
        mobile = String.format("138%08d", System.nanoTime() % 100000000L);
        user = PointsTest.login(server, mobile);
        TestSupport.grantStartPermissions();
    }

    @Test
    public void applicationWithOneExperienceIsSavedAndSubmitted() throws Exception {
        // Holds the server's lock while editing its account record, so the change does not overlap
        // other code that takes the same lock.
        synchronized (server) {
            server.account(mobile).addProperty("managerNo", "M001");
        }
        MainActivity main = PointsTest.startMain();
        PointsTest.profile(main).findViewById(R.id.ll_grade).performClick();
        Activity level = TestSupport.next(main);
        assertTrue(TestSupport.idleUntil(() -> "申请成为合伙人".equals(text(level, R.id.tv_become_partner))));
        TestSupport.click(level, R.id.tv_become_partner);
        // Uses a controller rather than a plain activity so the form can be paused and resumed
        // around the experience editor.
        ActivityController<FragmentContainerActivity> controller = Robolectric.buildActivity(
                FragmentContainerActivity.class, shadowOf(level).getNextStartedActivity()).setup();
        Activity form = controller.get();
        fill(form);

        // Pauses the form as a covering screen would, so the result arrives through the same pause
        // and resume path as on a device.
        controller.pause();
        form.findViewById(R.id.tv_add_work_experience).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        Activity edit = Robolectric.buildActivity(FragmentContainerActivity.class, request).setup().get();
        fillExperience(edit);
        TestSupport.click(edit, R.id.tv_save);
        // Saving finishes the editor asynchronously, so the test waits before reading its result.
        assertTrue(TestSupport.idleUntil(edit::isFinishing));
        // Hands the editor's result to the form, since Robolectric does not route it by itself.
        shadowOf(form).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        controller.resume();
        View experiences = form.findViewById(R.id.view_experience);
        // The saved experience shows as "company / department / job" once the form has handled the
        // result.
        assertTrue(TestSupport.idleUntil(() -> find(experiences, "链家 / 销售部 / 经纪人") != null));

        TestSupport.click(form, R.id.tv_integral_action);
        // Submitting opens the contract only after the server replies, so the test waits for the
        // start.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null));
        WebActivity contract = TestSupport.next(form);
        assertEquals("线上合同", text(contract, R.id.toolbar_title));
        WebView page = contract.findViewById(R.id.web_view);
        // The contract page wraps a system WebView; the test reaches it to call its client's
        // page-finished handler.
        android.webkit.WebView system = (android.webkit.WebView) page.getView();
        // Robolectric loads no page, so the test fires the finish event itself to reveal the apply
        // controls.
        shadowOf(system).getWebViewClient().onPageFinished(system, system.getUrl());
        assertEquals(View.VISIBLE, contract.findViewById(R.id.apply_layout).getVisibility());
        // Apply stays disabled until the agreement is ticked with `tv_ok`.
        assertFalse(contract.findViewById(R.id.tv_apply).isEnabled());
        TestSupport.click(contract, R.id.tv_ok);
        TestSupport.click(contract, R.id.tv_apply);
        assertTrue(TestSupport.idleUntil(() -> shadowOf(contract).peekNextStartedActivity() != null));
        Activity result = TestSupport.next(contract);
        assertNotNull(result.findViewById(R.id.tv_confirm));
        // The result screen closes both the contract and the form behind it.
        assertTrue("the result closes the contract and the form", contract.isFinishing() && form.isFinishing());
        // The level screen, still open, must switch to the under-review label.
        assertTrue(TestSupport.idleUntil(() -> "合伙人申请审核中".equals(text(level, R.id.tv_check))));

        JsonObject member = row("members");
        assertEquals("张三", member.get("name").getAsString());
        assertEquals("本科", member.get("highDegreeDesc").getAsString());
        assertEquals("已婚", member.get("marryStatusDesc").getAsString());
        // The family choice was index 0 in `fill`, so the stored text must equal the first entry
        // of the same array.
        assertEquals(result.getResources().getStringArray(R.array.family)[0], member.get("familyTypeDesc").getAsString());
        // The back ID photo must be stored as a link into the stub server's file store.
        assertTrue(member.get("identityCardBackUrl").getAsString().startsWith(server.url() + "/oss/files/"));
        JsonObject work = row("works");
        assertEquals("经纪人", work.get("jobName").getAsString());
        // Choosing "until now" in the editor is stored as an empty end date.
        assertEquals("until now is an empty end", "", work.get("endDate").getAsString());
        assertEquals("01", server.account(mobile).get("auditStatus").getAsString());
    }

    @Test
    public void formNeedsEveryFieldAndChecksPhoneAndId() throws Exception {
        // Opens the member form alone, without the main screen or the level screen.
        Activity form = open(R.id.user_info, null);
        View submit = form.findViewById(R.id.tv_integral_action);
        fill(form);
        assertTrue(submit.isEnabled());
        ((EditText) form.findViewById(R.id.edt_address)).setText(" ");
        assertFalse("every field is needed", submit.isEnabled());
        ((EditText) form.findViewById(R.id.edt_address)).setText("望京街1号");
        // A ten-digit phone still enables submit; the length is checked only on tap.
        type(form, R.id.item_phone, "1381234567");
        assertTrue(submit.isEnabled());
        TestSupport.click(form, R.id.tv_integral_action);
        assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.item_phone, "13812345678");
        // A 16-digit ID number is refused; only 15 or 18 digits pass.
        type(form, R.id.item_card_number, "1101051949123100");
        TestSupport.click(form, R.id.tv_integral_action);
        assertEquals("请输入15或18位身份证号码", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may have created a member row.
        assertEquals("nothing is sent", 0, rows("members").size());
    }

    @Test
    public void experienceNeedsEveryFieldAndEndMayBeUntilNow() {
        Bundle add = new Bundle();
        add.putString("extra", "add");
        Activity edit = open(R.id.add_experience, add);
        View save = edit.findViewById(R.id.tv_save);
        type(edit, R.id.item_1, "链家");
        type(edit, R.id.item_2, "销售部");
        type(edit, R.id.item_3, "经纪人");
        edit.findViewById(R.id.tv_time_entry).performClick();
        // Confirms the picker's current date as the entry date; the leave date is still empty.
        button("submit");
        assertFalse("no end yet", save.isEnabled());
        // A new experience has no delete action, so the toolbar subtitle is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.toolbar_subtitle).getVisibility());
        edit.findViewById(R.id.tv_time_leave).performClick();
        button("untilNow");
        assertEquals("至今", ((ItemGroup) edit.findViewById(R.id.tv_time_leave)).getContentText());
        assertTrue(save.isEnabled());
        // Clearing one field disables save again.
        type(edit, R.id.item_2, "");
        assertFalse(save.isEnabled());

        ExperienceInfo info = new ExperienceInfo();
        info.companyName = "链家";
        info.deptName = "销售部";
        info.jobName = "经纪人";
        // Epoch milliseconds, shown as year and month, "2017-07".
        info.beginDate = "1500000000000";
        info.endDate = "";
        Bundle editing = new Bundle();
        editing.putString("extra", "edit");
        editing.putParcelable("obj", info);
        // Editing an existing experience with an empty end date must show "until now" and allow
        // both save and delete.
        Activity again = open(R.id.add_experience, editing);
        assertEquals("至今", ((ItemGroup) again.findViewById(R.id.tv_time_leave)).getContentText());
        assertEquals("2017-07", ((ItemGroup) again.findViewById(R.id.tv_time_entry)).getContentText());
        assertTrue(again.findViewById(R.id.tv_save).isEnabled());
        assertEquals("editing offers delete", View.VISIBLE, again.findViewById(R.id.toolbar_subtitle).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static Activity open(int fragment, Bundle args) {
        // A bare activity serves as the launcher, and the fragment screen it starts is returned.
        Activity launcher = Robolectric.setupActivity(Activity.class);
        FragmentLauncher.start(launcher, fragment, args);
        return TestSupport.next(launcher);
    }

    /** Fills every field of the form the way the user does; the server's member info comes first. */
    private void fill(Activity form) throws Exception {
        // Typing only after the phone row shows the account's number means the member info loaded
        // from the server is already in place.
        assertTrue(TestSupport.idleUntil(() -> mobile.equals(((ItemGroup) form.findViewById(R.id.item_phone)).getEditText())));
        type(form, R.id.item_name, "张三");
        pick(form, R.id.item_gender, 0);
        type(form, R.id.item_age, "30");
        form.findViewById(R.id.item_birth).performClick();
        button("submit");
        pick(form, R.id.item_marry, 1);
        pick(form, R.id.item_edu, 3);
        pick(form, R.id.item_family, 0);
        pick(form, R.id.item_experience, 1);
        ((EditText) form.findViewById(R.id.edt_address)).setText("北京市朝阳区望京街1号");
        type(form, R.id.item_card_number, "11010519491231002X");
        photo(form, R.id.card_id1);
        // With only the front ID photo present, submit must stay disabled.
        assertFalse("the back photo is missing", form.findViewById(R.id.tv_integral_action).isEnabled());
        photo(form, R.id.card_id2);
    }

    private static void fillExperience(Activity edit) {
        type(edit, R.id.item_1, "链家");
        type(edit, R.id.item_2, "销售部");
        type(edit, R.id.item_3, "经纪人");
        edit.findViewById(R.id.tv_time_entry).performClick();
        button("submit");
        edit.findViewById(R.id.tv_time_leave).performClick();
        button("untilNow");
    }

    /** An ID photo from the album, uploaded through PhotoAction. */
    private static void photo(Activity form, int card) throws Exception {
        // A three-byte temporary file stands for the picture; only its path is handed back to the
        // form.
        File pic = File.createTempFile("idcard", ".jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        form.findViewById(card).findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answers the album request directly with the path list under "pic_select_list", without
        // running the album screen.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pic_select_list", new ArrayList<>(Collections.singletonList(pic.getPath()))));
        // The card view gets an image URL only once the upload has finished.
        assertTrue(TestSupport.idleUntil(() -> ((IDCardView) form.findViewById(card)).getImageUrl() != null));
    }

    private static void type(Activity activity, int item, String text) {
        ((ItemGroup) activity.findViewById(item)).getEditView().setText(text);
    }

    /** Opens the option picker of the row and submits the given choice. */
    private static void pick(Activity activity, int item, int index) {
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("options1")).setValue(index);
        button("submit");
    }

    /** Taps a button of the showing picker. */
    private static void button(String tag) {
        // Idles first so the dialog is showing, and again after the tap so its choice is applied.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a server table that belong to this user. */
    private List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        // The tables are shared across tests, so only rows whose `userId` matches this account are
        // kept.
        for (JsonElement e : server.table(table)) {
            if (user.userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject row(String table) {
        List<JsonObject> rows = rows(table);
        // Exactly one row is required; zero or several fail the test.
        assertEquals(1, rows.size());
        return rows.get(0);
    }
}
