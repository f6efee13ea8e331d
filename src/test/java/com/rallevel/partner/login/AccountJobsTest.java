/*
 * Drives the login, register and password screens under Robolectric against the stub server, and
 * checks both what the screens do (finishing, result code, toasts) and what the server recorded.
 * Each test seeds its accounts through the server, types into the real views, and calls idleUntil
 * so the main looper and the network callbacks run until a condition holds. Any flow that needs an
 * SMS code goes through requestSms, which answers the image captcha dialog and reads the sent code
 * back from the server. A stored token counts as a real login only when the server's token table
 * has it.
 */
package com.rallevel.partner.login;

import static com.rallevel.partner.TestSupport.click;
import static com.rallevel.partner.TestSupport.idleUntil;
import static com.rallevel.partner.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.RegisterActivity;
import com.rallevel.partner.ui.login.ResetPasswordActivity;
import com.rallevel.partner.ui.my.points.PointsRecordActivity;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset or change the password, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set in setUp from TestSupport. Each test uses its own mobile number, so the accounts it
     * creates do not clash with other tests.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Runs before any test builds an activity, so the permission state is settled when the
        // first onCreate runs.
        TestSupport.grantStartPermissions();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // click handlers are bound when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps "send code", answers the image captcha and returns the SMS code the server sent. */
    private String requestSms(Activity activity, String mobile, String verifyType) {
        // The send button does not send at once: it first shows the image captcha dialog, which
        // the next lines answer.
        click(activity, R.id.tv_send_txt);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the image captcha dialog shows", dialog);
        ((EditText) dialog.findViewById(R.id.verification_ver_edit)).setText(TestSupport.captcha(mobile, verifyType));
        dialog.findViewById(R.id.verification_sure_bt).performClick();
        // The dialog closes only once the send has gone through, so waiting for it to close also
        // waits for the server's reply. Reading the code before that would return an older code or
        // none.
        assertTrue("the SMS code is sent", idleUntil(() -> !dialog.isShowing()));
        return server.lastSmsCode(mobile);
    }

    private boolean isServerToken(String token) {
        // A token counts only if it is non-empty and is a key in the server's "tokens" object. The
        // empty check keeps a cleared login from ever matching.
        return !TextUtils.isEmpty(token) && server.state().getAsJsonObject("tokens").has(token);
    }

    private String loginToken(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        // The screen opens in SMS mode, so this switch is needed before typing a password. In SMS
        // mode the same et_input_psd field takes the SMS code, as the second half of the first
        // test shows.
        click(login, R.id.tv_switch_psd_login);
        type(login, R.id.et_input_phone, mobile);
        type(login, R.id.et_input_psd, password);
        click(login, R.id.btn_login);
        // Finishing comes after the login response is handled, so the token has been saved by the
        // time it is read on the next line.
        assertTrue(idleUntil(login::isFinishing));
        return AppPrefs.getInstance().getToken();
    }

    private static String toast() {
        // Only the most recent toast is kept, so each check must read it right after the click it
        // belongs to.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logInWithPasswordAndWithSmsCode() {
        server.createAccount("13800000001", "secret1");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_switch_psd_login);
        type(login, R.id.et_input_phone, "13800000001");
        type(login, R.id.et_input_psd, "secret1");
        click(login, R.id.btn_login);
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue("the token the server issued is stored", isServerToken(AppPrefs.getInstance().getToken()));

        // Clears the token from the password login. Without this, the non-empty check below would
        // pass even if the SMS login stored nothing.
        AppPrefs.getInstance().clearLoginInfo();
        LoginActivity sms = open(LoginActivity.class, null);
        type(sms, R.id.et_input_phone, "13800000001");
        // No mode switch here: in SMS mode et_input_psd takes the code that requestSms fetched for
        // verify type "login".
        type(sms, R.id.et_input_psd, requestSms(sms, "13800000001", "login"));
        click(sms, R.id.btn_login);
        assertTrue(idleUntil(sms::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sms).getResultCode());
        assertTrue(!TextUtils.isEmpty(AppPrefs.getInstance().getToken()));
    }

    @Test
    public void registerWithReferrerCode() {
        server.createAccount("13800000002", "secret2");
        // The referrer code is "Y" followed by the inviter's userCode. The check below expects the
        // server to turn it into the new account's inviterId, which must equal the inviter's
        // userId.
        String inviter = "Y" + server.account("13800000002").get("userCode").getAsString();
        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.et_input_phone, "13800000003");
        type(register, R.id.et_input_verification, requestSms(register, "13800000003", "register"));
        type(register, R.id.et_input_psd, "secret3");
        type(register, R.id.et_input_recommend, inviter);
        click(register, R.id.btn_register);
        assertTrue(idleUntil(register::isFinishing));
        assertNotNull("the server stored the account", server.account("13800000003"));
        assertEquals("the referrer is recorded", server.account("13800000002").get("userId").getAsString(),
                server.account("13800000003").get("inviterId").getAsString());
        // Registering also logs the new user in, so a token the server knows is stored.
        assertTrue(isServerToken(AppPrefs.getInstance().getToken()));
    }

    @Test
    public void resetForgottenPasswordThenChangeItLoggedIn() {
        server.createAccount("13800000004", "secret4");
        // Opened with no extras, so the screen is in forgotten-password mode and the phone is
        // typed in by hand.
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, null);
        type(reset, R.id.et_input_phone, "13800000004");
        type(reset, R.id.et_input_verification, requestSms(reset, "13800000004", "forgetPassword"));
        type(reset, R.id.et_input_psd, "newpass4");
        click(reset, R.id.btn_submit);
        assertTrue(idleUntil(reset::isFinishing));
        assertEquals("newpass4", server.account("13800000004").get("password").getAsString());

        assertTrue("the new password logs in", isServerToken(loginToken("13800000004", "newpass4")));
        // With isLogin true and the phone passed as an extra, the same screen runs in change mode:
        // no phone is typed, and the SMS verify type becomes "updatePassword".
        Intent change = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("isLogin", true).putExtra("phone", "13800000004");
        ResetPasswordActivity changeScreen = open(ResetPasswordActivity.class, change);
        type(changeScreen, R.id.et_input_verification, requestSms(changeScreen, "13800000004", "updatePassword"));
        type(changeScreen, R.id.et_input_psd, "changed4");
        click(changeScreen, R.id.btn_submit);
        assertTrue(idleUntil(changeScreen::isFinishing));
        assertEquals("changed4", server.account("13800000004").get("password").getAsString());
    }

    /**
     * Each click fixes one more input, so the toast moves to the next check only once every
     * earlier check passes: an empty phone, then a 7-digit phone "1380000", then an empty
     * password, then an unchecked agreement.
     */
    @Test
    public void inputChecksComeInOrder() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_switch_psd_login);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_phone), toast());
        type(login, R.id.et_input_phone, "1380000");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_correct_number), toast());
        type(login, R.id.et_input_phone, "13800000005");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.login_input_psd), toast());
        type(login, R.id.et_input_psd, "whatever");
        ((CheckBox) login.findViewById(R.id.cb_accept)).setChecked(false);
        click(login, R.id.btn_login);
        assertEquals("同意用户服务协议", toast());

        RegisterActivity register = open(RegisterActivity.class, null);
        type(register, R.id.et_input_phone, "13800000005");
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.login_input_verification), toast());
        type(register, R.id.et_input_verification, "000000");
        // A valid phone and code with the 5-character password "12345" reach the password-rule
        // check.
        type(register, R.id.et_input_psd, "12345");
        click(register, R.id.btn_register);
        assertEquals(register.getString(R.string.login_input_psd_rule), toast());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        server.createAccount("13800000006", "secret6");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_input_phone, "13800000006");
        String code = requestSms(login, "13800000006", "login");
        // Picks a code that surely differs from the one sent: "111111" if the real code is
        // "000000", otherwise "000000".
        type(login, R.id.et_input_psd, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        // The re-enabled button marks the refused request as answered. Only after that can "not
        // finishing" and "no token" mean the server refused the code.
        assertTrue(idleUntil(() -> login.findViewById(R.id.btn_login).isEnabled()));
        assertTrue(!login.isFinishing());
        assertTrue(TextUtils.isEmpty(AppPrefs.getInstance().getToken()));
    }

    @Test
    public void unknownTokenClearsLoginAndOpensLoginScreen() {
        server.createAccount("13800000009", "secret9");
        loginToken("13800000009", "secret9");
        // Removes the server's tokens for this account while the app still holds one, so the next
        // authenticated request is answered with code 0004.
        server.dropTokens("13800000009");
        PointsRecordActivity screen = open(PointsRecordActivity.class, null);
        assertTrue("0004 clears the stored login", idleUntil(() -> TextUtils.isEmpty(AppPrefs.getInstance().getToken())));
        // The login screen is started for a result, so it is looked for among the activities
        // started that way.
        assertTrue("and opens the login screen", idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
