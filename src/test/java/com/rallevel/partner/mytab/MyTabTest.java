/*
 * Runs the my tab and the account screens reached from it under Robolectric, with a fresh account
 * on the stub server that setUp stores as logged in. Each test starts MainActivity on the my tab,
 * finds the ProfileFragment's view, taps through to a screen, and checks the result in two places:
 * the views, and the account JSON the server holds, read through stored. Screens launched for a
 * result are built from the captured intent, and their result is fed back by hand through
 * receiveResult. The helpers tap, pick and typePassword idle the main looper after input so that
 * click handlers, text watchers and network callbacks run before the next check.
 */
package com.rallevel.partner.mytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.base.FragmentContainerActivity;
import com.rallevel.partner.ui.login.IntegralRulesEvent;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.login.ResetPasswordActivity;
import com.rallevel.partner.ui.my.InfoEditActivity;
import com.rallevel.partner.ui.my.MyBalanceActivity;
import com.rallevel.partner.ui.my.ProfileFragment;
import com.rallevel.partner.ui.my.PwdPayActivity;
import com.rallevel.partner.ui.my.PwdPayResetActivity;
import com.rallevel.partner.ui.my.PwdSettingActivity;
import com.rallevel.partner.ui.my.UserInfoActivity;
import com.rallevel.partner.ui.my.integal.IntegralData;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The my tab and the account screens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private StubServer server;
    private String mobile;
    private JsonObject loginBean;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Builds an 11-digit mobile from "136" and the first 8 digits of nanoTime. For example,
        // 123456789012345 gives "13612345678". A new number each run keeps tests from sharing an
        // account.
        mobile = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        // createAccount returns the login bean JSON that the next line stores, and that the first
        // test later reads the point rules from.
        loginBean = server.createAccount(mobile, "abc12345");
        // what LoginPresenter stores on a successful login
        LoginBean bean = TestSupport.logIn(loginBean);
    }

    @Test
    public void profileShowsTheStoredUser() {
        // The server object is locked while its account JSON is edited, as every edit of server
        // state in these tests is.
        synchronized (server) {
            server.account(mobile).addProperty("trueName", "张三");
        }
        // One income both raises the balance shown and leaves an unread message, which drives the
        // two message dots checked below.
        server.addIncome(mobile, "12.50", "成交佣金");
        MainActivity main = startMain();
        View my = profile(main);
        assertTrue(TestSupport.idleUntil(() -> "张三".equals(text(my, R.id.tv_name))));
        // The balance shows with a currency suffix, so the value added above, "12.50", appears
        // with that suffix appended.
        assertTrue(TestSupport.idleUntil(() -> "12.50元".equals(text(my, R.id.tv_balance))));
        assertEquals(View.GONE, my.findViewById(R.id.tv_login).getVisibility());
        assertTrue("an unread message shows the dots", TestSupport.idleUntil(() ->
                my.findViewById(R.id.v_msg).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.v_news_dot).getVisibility() == View.VISIBLE));
        // Checks that the dot sits inside the messages row (layout_4), not just that it is
        // visible.
        assertEquals("the dot is in the messages row", my.findViewById(R.id.layout_4), my.findViewById(R.id.v_msg).getParent());
        // When logged in, the first row opens the balance screen. Once logged out it opens the
        // login screen instead, as the logout test shows.
        tap(my.findViewById(R.id.layout_1));
        assertEquals(MyBalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        IntegralRulesEvent event = new IntegralRulesEvent();
        // The rules list is taken from the login bean the server returned, so the dialog shows the
        // server's own reward values.
        event.basicPointRulesList = new Gson().fromJson(loginBean.get("basicPointRulesList"),
                new TypeToken<List<IntegralData>>() { }.getType());
        EventBus.getDefault().post(event);
        // Moves the looper clock on 600 ms so that delayed work from the event handler runs and
        // the reward dialog is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue("the register reward shows", ((TextView) reward.findViewById(R.id.tv_integral)).getText().toString().contains("积分"));
        assertEquals("and the name reward", View.VISIBLE, reward.findViewById(R.id.tv_integral_name).getVisibility());
        // The dialog's complete-info button leads to the user info screen.
        tap(reward.findViewById(R.id.tv_complete_info));
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginFromTheMyTabShowsOnReturn() {
        // Undoes the login from setUp, so MainActivity starts logged out and shows the login
        // button.
        AppPrefs.getInstance().clearLoginInfo();
        MainActivity main = startMain();
        View my = profile(main);
        assertEquals(View.VISIBLE, my.findViewById(R.id.tv_login).getVisibility());
        tap(my.findViewById(R.id.tv_login));
        LoginActivity login = TestSupport.next(main);
        TestSupport.click(login, R.id.tv_switch_psd_login);
        TestSupport.type(login, R.id.et_input_phone, mobile);
        TestSupport.type(login, R.id.et_input_psd, "abc12345");
        TestSupport.click(login, R.id.btn_login);
        assertTrue(TestSupport.idleUntil(login::isFinishing));
        // Resumes MainActivity as if returning from the login screen. The my tab reloads on
        // return, which is what the check waits for.
        TestSupport.comeBack(main);
        assertTrue("the my tab reloads the user", TestSupport.idleUntil(() ->
                my.findViewById(R.id.tv_login).getVisibility() == View.GONE && AppPrefs.getInstance().getUserInfo() != null));
    }

    @Test
    public void nameGenderCityAndAvatarAreStored() throws Exception {
        UserInfoActivity info = openUserInfo(startMain());
        TestSupport.click(info, R.id.info_name_rl);
        // The name row starts InfoEditActivity for a result. Building it from the captured intent
        // keeps the extras the info screen set.
        Intent request = shadowOf(info).getNextStartedActivity();
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.edit_value)).setText("李雷");
        TestSupport.click(edit, R.id.toolbar_subtitle);
        assertTrue(edit.isFinishing());
        // Hands the edit screen's result back to the info screen, as the framework would on
        // return. The info screen then sends the new name to the server.
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(TestSupport.idleUntil(() -> "李雷".equals(stored("trueName"))));
        assertTrue(TestSupport.idleUntil(() -> "李雷".equals(text(info, R.id.info_name))));

        TestSupport.click(info, R.id.info_gender_rl);
        // Row 1, the second row of the gender list, is stored as "F" and shown as the female
        // label.
        pick(1);
        assertTrue(TestSupport.idleUntil(() -> "F".equals(stored("sex")) && "女".equals(text(info, R.id.info_gender))));

        TestSupport.click(info, R.id.info_city_rl);
        // Uses the first city the server knows, so the id sent back is one the server accepts. The
        // city picker's result is faked with the extra_id and extra extras.
        JsonObject city = server.table("cities").get(0).getAsJsonObject();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("extra_id", city.get("cityid").getAsString()).putExtra("extra", city.get("cityname").getAsString()));
        assertTrue(TestSupport.idleUntil(() -> city.get("cityid").getAsString().equals(stored("cityId"))));

        // Three bytes are enough: only that a file is uploaded matters, not that it is a real
        // image.
        File photo = File.createTempFile("head", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{7, 7, 7});
        }
        TestSupport.click(info, R.id.info_img_rl);
        // Picks the second row of the photo-source dialog. Its result is then faked as a content
        // URI pointing at the temp file.
        pick(1);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // A non-empty iconUrl on the server shows the upload finished and the URL was saved to the
        // account.
        assertTrue("the avatar is uploaded and saved", TestSupport.idleUntil(() -> !stored("iconUrl").isEmpty()));
    }

    @Test
    public void identityIsVerified() {
        UserInfoActivity info = openUserInfo(startMain());
        TestSupport.click(info, R.id.info_idcard_rl);
        FragmentContainerActivity verify = TestSupport.next(info);
        ((EditText) verify.findViewById(R.id.edt_input_name)).setText("王五");
        ((EditText) verify.findViewById(R.id.edt_input_card)).setText("11010519491231002x");
        TestSupport.click(verify, R.id.verify_btn);
        assertTrue(TestSupport.idleUntil(verify::isFinishing));
        assertEquals("1", stored("isCertification"));
        // The ID was typed with a lowercase "x" and is stored with "X", so the final letter is
        // upper-cased before saving.
        assertEquals("11010519491231002X", stored("identityCard"));
        assertEquals("the info screen shows it on return", "1", AppPrefs.getInstance().getUserInfo().isCertification);
    }

    @Test
    public void payPasswordIsSetThenReset() {
        UserInfoActivity info = openUserInfo(startMain());
        TestSupport.click(info, R.id.info_pwd_rl);
        PwdSettingActivity settings = TestSupport.next(info);
        // The login-password row reuses ResetPasswordActivity. Only the started intent is checked
        // here; that screen is not run.
        TestSupport.click(settings, R.id.pwd_login_rl);
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), change.getComponent().getClassName());
        assertTrue("the login password is changed in change mode", change.getBooleanExtra("isLogin", false));
        TestSupport.click(settings, R.id.pwd_pay_rl);
        Intent request = shadowOf(settings).getNextStartedActivity();
        // Built from the captured intent, so the pay screen sees the same extras the settings
        // screen set.
        PwdPayActivity pay = Robolectric.buildActivity(PwdPayActivity.class, request).setup().get();
        typePassword(pay, R.id.pwd_pay_pl, "135790");
        typePassword(pay, R.id.pwd_pay_retry_pl, "135790");
        TestSupport.click(pay, R.id.edit_pwd_complate);
        assertTrue(TestSupport.idleUntil(pay::isFinishing));
        assertEquals("135790", stored("payPassword"));
        // After the result comes back, the pay-password row shows the reset label, so a second tap
        // opens the reset screen instead.
        shadowOf(settings).receiveResult(request, shadowOf(pay).getResultCode(), null);
        assertEquals("重置支付密码", text(settings, R.id.pwd_pay_key));

        TestSupport.click(settings, R.id.pwd_pay_rl);
        PwdPayResetActivity reset = TestSupport.next(settings);
        sendResetCode(reset);
        ((EditText) reset.findViewById(R.id.forget_pay_code)).setText(server.lastSmsCode(mobile));
        typePassword(reset, R.id.forget_pay_pl, "246802");
        typePassword(reset, R.id.forget_pay_retry_pl, "246802");
        TestSupport.click(reset, R.id.forget_pay_complate);
        assertTrue(TestSupport.idleUntil(reset::isFinishing));
        assertEquals("246802", stored("payPassword"));
    }

    @Test
    public void logoutReturnsToLoggedOut() {
        MainActivity main = startMain();
        UserInfoActivity info = openUserInfo(main);
        String token = AppPrefs.getInstance().getToken();
        TestSupport.click(info, R.id.my_logout);
        // Logout asks for confirmation first. Only the positive button goes on to log out.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(TestSupport.idleUntil(info::isFinishing));
        assertFalse("the server forgets the token", server.state().getAsJsonObject("tokens").has(token));
        // The whole login bean is cleared, not just the token.
        assertEquals(null, AppPrefs.getInstance().getLoginBean());
        View my = profile(main);
        assertTrue(TestSupport.idleUntil(() -> my.findViewById(R.id.tv_login).getVisibility() == View.VISIBLE));
        assertEquals("登录/注册", text(my, R.id.tv_name));
        assertEquals(View.GONE, my.findViewById(R.id.tv_balance).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.v_news_dot).getVisibility());
        // With no login, the balance row sends the user to the login screen.
        tap(my.findViewById(R.id.layout_1));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameAndIdNumbersAreChecked() {
        // info_type 1 is the name edit. An empty value is refused with a toast, and the screen
        // stays open.
        InfoEditActivity name = Robolectric.buildActivity(InfoEditActivity.class,
                new Intent().putExtra("info_type", 1)).setup().get();
        TestSupport.click(name, R.id.toolbar_subtitle);
        assertEquals("输入值不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());

        InfoEditActivity id = Robolectric.buildActivity(InfoEditActivity.class,
                new Intent().putExtra("info_type", 2)).setup().get();
        ((EditText) id.findViewById(R.id.edit_value)).setText("1101051949123");
        TestSupport.click(id, R.id.toolbar_subtitle);
        assertEquals("请输入15或18位身份证号码", ShadowToast.getTextOfLatestToast());

        UserInfoActivity info = openUserInfo(startMain());
        TestSupport.click(info, R.id.info_idcard_rl);
        FragmentContainerActivity verify = TestSupport.next(info);
        ((EditText) verify.findViewById(R.id.edt_input_name)).setText("王五");
        ((EditText) verify.findViewById(R.id.edt_input_card)).setText("1101051949123100");
        TestSupport.click(verify, R.id.verify_btn);
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stored("isCertification"));
    }

    @Test
    public void payPasswordsMustMatchAndTheSmsCodeMustBeRight() {
        // Built with no intent, since only the input checks are tested.
        PwdPayActivity pay = Robolectric.buildActivity(PwdPayActivity.class).setup().get();
        typePassword(pay, R.id.pwd_pay_pl, "111111");
        typePassword(pay, R.id.pwd_pay_retry_pl, "222222");
        TestSupport.click(pay, R.id.edit_pwd_complate);
        assertEquals("两次密码输入不一致，请重新输入。", ShadowToast.getTextOfLatestToast());

        PwdPayResetActivity reset = Robolectric.buildActivity(PwdPayResetActivity.class).setup().get();
        typePassword(reset, R.id.forget_pay_pl, "333333");
        typePassword(reset, R.id.forget_pay_retry_pl, "333333");
        TestSupport.click(reset, R.id.forget_pay_complate);
        // With no code ever sent, the screen refuses locally before any request.
        assertEquals("no code sent yet", "验证码有误,请重新获取。", ShadowToast.getTextOfLatestToast());

        reset = Robolectric.buildActivity(PwdPayResetActivity.class).setup().get();
        sendResetCode(reset);
        // A code sure to differ from the real one, chosen the same way as in the SMS login test.
        String wrong = "000000".equals(server.lastSmsCode(mobile)) ? "111111" : "000000";
        ((EditText) reset.findViewById(R.id.forget_pay_code)).setText(wrong);
        typePassword(reset, R.id.forget_pay_pl, "333333");
        typePassword(reset, R.id.forget_pay_retry_pl, "333333");
        TestSupport.click(reset, R.id.forget_pay_complate);
        assertTrue(TestSupport.idleUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        // stored returns "" for a missing key, so this shows that no pay password was ever saved.
        assertEquals("", stored("payPassword"));
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity startMain() {
        // Starts MainActivity with the my tab already selected.
        return TestSupport.startMain(R.id.tab_my);
    }

    private static View profile(MainActivity main) {
        // Takes the ProfileFragment's view from the attached fragments. If the my tab was never
        // added, the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    /** The my tab loads the user info first; its edit row then opens the info screen. */
    private UserInfoActivity openUserInfo(MainActivity main) {
        // The edit row needs the user info, so the tap waits until it is in AppPrefs.
        assertTrue(TestSupport.idleUntil(() -> AppPrefs.getInstance().getUserInfo() != null));
        tap(profile(main).findViewById(R.id.v_edit));
        UserInfoActivity info = TestSupport.next(main);
        assertNotNull(info);
        return info;
    }

    /** Clicks and lets the main looper run, which also re-enables ButterKnife's debounced clicks. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the given row of the showing ListDialog. */
    private static void pick(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_listview);
        // Clicks the row at position with a null view and an id equal to the position. The idle
        // lets the dialog's listener act.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typePassword(Activity activity, int id, String digits) {
        ((com.rallevel.partner.ui.weidget.PasswordLayout) activity.findViewById(id)).getEditText().setText(digits);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for the SMS code as the user does, typing the image code the server drew for the dialog. */
    private void sendResetCode(PwdPayResetActivity reset) {
        // Moves the looper clock on 400 ms before clicking, so the send click comes at least that
        // long after whatever ran before it on this screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestSupport.click(reset, R.id.forget_pay_verification);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The image code exists only after the dialog has asked the server for it, so the test
        // waits for the server to hold one for "forgetPayPwd".
        assertTrue(TestSupport.idleUntil(() -> server.captchaCode(mobile, "forgetPayPwd") != null));
        ((EditText) dialog.findViewById(R.id.verification_ver_edit)).setText(server.captchaCode(mobile, "forgetPayPwd"));
        tap(dialog.findViewById(R.id.verification_sure_bt));
        // Waits for the success toast, so the SMS code is on the server before the caller reads
        // it.
        assertTrue(TestSupport.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    private String stored(String key) {
        // Locked like every other read or edit of server state in these tests.
        synchronized (server) {
            JsonObject account = server.account(mobile);
            return account.has(key) ? account.get(key).getAsString() : "";
        }
    }

    private static String text(View root, int id) {
        // Reads a view under a root view. The overload below reads a view of an activity.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
