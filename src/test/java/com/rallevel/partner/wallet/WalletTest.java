/*
 * Drives the wallet under Robolectric against a stub server. Before each test a fresh account is
 * created, marked certified with an identity and a pay password, and logged in. Tests add income,
 * cards, payments or withdrawals by editing the server's state under its lock. They then open the
 * balance, card, withdrawal and statement screens to check what each shows, refuses and stores.
 * One test also checks the card-number rules in CardNumberUtils. Helpers build Luhn-valid card
 * numbers, pick a city in the picker dialog, and collect the amounts shown on each statement page.
 */
package com.rallevel.partner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.scan.ScannerActivity;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.base.FragmentContainerActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.my.AccountActvity;
import com.rallevel.partner.ui.my.MyBalanceActivity;
import com.rallevel.partner.ui.my.ProfileFragment;
import com.rallevel.partner.ui.my.UserInfoActivity;
import com.rallevel.partner.ui.my.UserInfoBean;
import com.rallevel.partner.ui.my.WithdrawalsActivity;
import com.rallevel.partner.ui.my.WithdrawalsStateActivity;
import com.rallevel.partner.ui.my.bankcard.CardNumberUtils;
import com.rallevel.partner.ui.weidget.ItemGroup;
import com.rallevel.partner.ui.weidget.PasswordLayout;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.partner.util.FragmentLauncher;
import com.rallevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The wallet (cards, withdrawal) and the account statement, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StubServer server;
    private String mobile;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // 137 plus the first eight digits of System.nanoTime() gives an 11-digit number that
        // varies with the clock.
        mobile = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
        LoginBean bean = TestSupport.logIn(server.createAccount(mobile, "abc12345"));
        // The account row is changed under the server's lock: these four properties make the
        // account certified, with an identity and the pay password 135790 that the withdrawal
        // later types.
        synchronized (server) {
            JsonObject account = server.account(mobile);
            account.addProperty("isCertification", 1);
            account.addProperty("identityName", "王五");
            // Fifteen fixed digits plus the mobile's last three, which substring(8) of an 11-digit
            // number gives, make an 18-character id number.
            account.addProperty("identityCard", "110105194912310" + mobile.substring(8));
            account.addProperty("payPassword", "135790");
        }
    }

    @Test
    public void bindACardByScanThenWithdraw() {
        // One income of 100 makes the balance 100.00.
        server.addIncome(mobile, "100", "成交佣金");
        MyBalanceActivity balance = openWallet(startMain());
        assertTrue(TestSupport.idleUntil(() -> "100.00".equals(text(balance, R.id.balance_money))));

        TestSupport.click(balance, R.id.balance_add_card);
        FragmentContainerActivity add = TestSupport.next(balance);
        assertEquals("王五", ((TextView) group(add, R.id.item_1).findViewById(R.id.tv_select_txt)).getText().toString());
        // The camera permission is granted up front so the scan arrow can open the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        group(add, R.id.item_3).findViewById(R.id.iv_arrow).performClick();
        ScannerActivity scanner = TestSupport.next(add);
        // A 19-digit card: the 622202 BIN, twelve clock digits and a Luhn check digit.
        String card = card("622202", String.valueOf(System.nanoTime()).substring(0, 12));
        ((EditText) scanner.findViewById(R.id.et_card)).setText(card);
        TestSupport.click(scanner, R.id.tv_next);
        FragmentContainerActivity scanned = TestSupport.next(scanner);
        assertEquals(card, text(scanned, R.id.et_card));
        TestSupport.click(scanned, R.id.tv_next);
        FragmentContainerActivity info = TestSupport.next(scanned);
        assertEquals("the bank comes from the BIN", "中国工商银行", group(info, R.id.item_2).getEditText());
        pickCity(info);
        group(info, R.id.item_4).getEditView().setText("科技园支行");
        group(info, R.id.item_5).getEditView().setText(mobile);
        TestSupport.click(info, R.id.tv_next);
        // Waits until submitting the card info starts the next screen, then checks that the card
        // row reached the server.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(info).peekNextStartedActivity() != null));
        assertTrue(server.table("cards").toString().contains("\"bankNo\":\"" + card + "\""));
        MyBalanceActivity back = TestSupport.next(info);
        // The new card shows on the balance list by its bank name.
        assertTrue(TestSupport.idleUntil(() -> texts(back.findViewById(R.id.balance_recyclerview), R.id.balance_bank).contains("中国工商银行")));

        TestSupport.click(back, R.id.balance_withdrawal);
        WithdrawalsActivity withdraw = TestSupport.next(back);
        // The withdrawal screen names the card by bank and its last four digits, and substring(15)
        // of the 19-digit number gives those four.
        String desc = "中国工商银行(" + card.substring(15) + ")";
        assertTrue(TestSupport.idleUntil(() -> desc.equals(text(withdraw, R.id.withdrawal_select_card))));
        ((EditText) withdraw.findViewById(R.id.withdrawal_money)).setText("30");
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((PasswordLayout) ShadowDialog.getLatestDialog().findViewById(R.id.pwd_pay_pl)).getEditText().setText("135790");
        assertTrue(TestSupport.idleUntil(() -> shadowOf(withdraw).peekNextStartedActivity() != null));
        // The state screen is built from the intent the withdrawal screen started, and its
        // controller is kept so the screen can be destroyed after 完成.
        ActivityController<WithdrawalsStateActivity> state = Robolectric.buildActivity(WithdrawalsStateActivity.class,
                shadowOf(withdraw).getNextStartedActivity()).setup();
        assertEquals("30.00", text(state.get(), R.id.drawal_money));
        // Unlike the withdrawal screen, the state screen shows the full card number.
        assertEquals("中国工商银行(" + card + ")", text(state.get(), R.id.drawal_bankdesc));
        TestSupport.click(state.get(), R.id.withdrawal_complate_ok);
        assertTrue("完成 closes the state screen", state.get().isFinishing());
        state.destroy();
        MyBalanceActivity after = TestSupport.next(state.get());
        // 100 less the 30 withdrawn leaves 70.00.
        assertTrue(TestSupport.idleUntil(() -> "70.00".equals(text(after, R.id.balance_money))));
        TestSupport.click(after, R.id.balance_detailed);
        AccountActvity statement = TestSupport.next(after);
        // The all page then holds two rows, the income and the withdrawal.
        assertTrue(TestSupport.idleUntil(() -> page(statement, 0).contains("-30.00")));
        assertEquals(2, page(statement, 0).size());
    }

    @Test
    public void statementTabsFilterAndShowTheDetail() {
        server.addIncome(mobile, "100", "成交佣金");
        server.addIncome(mobile, "20.5", "带看奖励");
        // Adds an expense straight to the server's payments: 30.00 out after incomes of 100 and
        // 20.5 leaves 90.50, its detailBalance.
        synchronized (server) {
            JsonObject out = new JsonObject();
            out.addProperty("id", "PM-expense-" + mobile);
            out.addProperty("userId", server.account(mobile).get("userId").getAsString());
            out.addProperty("amountType", "02");
            out.addProperty("bizType", "02");
            out.addProperty("detailAmount", "30.00");
            out.addProperty("detailBalance", "90.50");
            out.addProperty("detailDesc", "提现");
            out.addProperty("contentDesc", "提现至中国工商银行(5679)");
            // Dated now, after both incomes were added, and the all page lists it first.
            out.addProperty("creationDate", System.currentTimeMillis());
            server.state().getAsJsonArray("payments").add(out);
        }
        MyBalanceActivity balance = openWallet(startMain());
        TestSupport.click(balance, R.id.balance_detailed);
        AccountActvity statement = TestSupport.next(balance);
        assertTrue(TestSupport.idleUntil(() -> page(statement, 0).size() == 3));
        assertEquals("newest first", "-30.00", page(statement, 0).get(0));

        // Tab titles select pages by position: all at 0, income at 1 and expense at 2.
        clickTab(statement, "收入");
        assertEquals(1, ((ViewPager) statement.findViewById(R.id.account_viewpager)).getCurrentItem());
        assertTrue(TestSupport.idleUntil(() -> page(statement, 1).size() == 2));
        // Incomes show a plus sign and two decimals, so 20.5 appears as +20.50.
        assertEquals("[+20.50, +100.00]", page(statement, 1).toString());
        clickTab(statement, "支出");
        assertEquals(2, ((ViewPager) statement.findViewById(R.id.account_viewpager)).getCurrentItem());
        assertTrue(TestSupport.idleUntil(() -> page(statement, 2).size() == 1));

        RecyclerView list = fragment(statement, 2).getView().findViewById(R.id.account_recycleview);
        // The expense page's only row is reached through its amount view, and
        // findContainingItemView returns the row to click.
        list.findContainingItemView(list.findViewById(R.id.account_money)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentContainerActivity detail = TestSupport.next(statement);
        // The detail screen is titled with the signed amount and shows the payment's detailDesc
        // and detailBalance.
        assertEquals("-30.00", text(detail, R.id.tv_title_txt));
        assertEquals("提现", text(detail, R.id.tv_type_txt));
        assertEquals("90.50", text(detail, R.id.tv_balance_txt));
    }

    @Test
    public void withdrawRules() {
        // the wallet screen: a pay password first, then a balance, then no unsettled withdrawal
        AppPrefs.getInstance().setUserInfo(userInfo(0));
        // userInfo(0) has stored a certified user without a pay password, so withdrawing first
        // asks for one to be set.
        MyBalanceActivity noPassword = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        TestSupport.click(noPassword, R.id.balance_withdrawal);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the prompt opens UserInfoActivity and closes the wallet.
        assertEquals(UserInfoActivity.class.getName(), shadowOf(noPassword).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(noPassword.isFinishing());

        AppPrefs.getInstance().setUserInfo(userInfo(1));
        MyBalanceActivity empty = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        // With a pay password and no income the balance loads as 0.00, and withdrawing is refused
        // with a toast.
        assertTrue(TestSupport.idleUntil(() -> "0.00".equals(text(empty, R.id.balance_money))));
        TestSupport.click(empty, R.id.balance_withdrawal);
        assertEquals("您的余额为0,无法提现", ShadowToast.getTextOfLatestToast());

        server.addIncome(mobile, "100", "成交佣金");
        // The card object is still held after it goes into the server's cards, so later changes to
        // it under the lock change the server's row as well.
        JsonObject card = new JsonObject();
        synchronized (server) {
            JsonObject pending = new JsonObject();
            pending.addProperty("userId", server.account(mobile).get("userId").getAsString());
            // A withdrawal row with status 01 for this user makes the wallet refuse a new
            // withdrawal.
            pending.addProperty("status", "01");
            server.state().getAsJsonArray("withdrawals").add(pending);
            card.addProperty("id", "BC-" + mobile);
            card.addProperty("userId", server.account(mobile).get("userId").getAsString());
            card.addProperty("bankName", "招商银行");
            // A Luhn-valid 19-digit number with an empty city and branch, so the withdrawal
            // screen's card checks fail one after the other.
            card.addProperty("bankNo", card("622588", "000011112222"));
            card.addProperty("bankLocation", "");
            card.addProperty("subbranchName", "");
            card.addProperty("isIdentification", "1");
            server.state().getAsJsonArray("cards").add(card);
        }
        MyBalanceActivity pending = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "100.00".equals(text(pending, R.id.balance_money))));
        TestSupport.click(pending, R.id.balance_withdrawal);
        assertEquals("财务还未核销上一笔提现，请稍后再试~", ShadowToast.getTextOfLatestToast());

        // the withdrawal screen: amount, card city, card branch, more than 0, no more than the balance
        WithdrawalsActivity withdraw = openWithdraw();
        EditText money = withdraw.findViewById(R.id.withdrawal_money);
        // An empty amount is refused first.
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // The amount input keeps two decimals and drops the third.
        money.setText("12.345");
        assertEquals("two decimals at most", "12.34", money.getText().toString());
        // A leading zero takes no further digit, so 05 stays at 0.
        money.setText("05");
        assertEquals("0", money.getText().toString());
        // An amount of 0 passes the empty check and reaches the card checks, which run before the
        // zero check, so the empty city is refused first.
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertEquals("当前银行卡所属城市为空，请解绑后重新绑定！", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            card.addProperty("bankLocation", "广东省深圳市");
        }
        // Reopening the screen reloads the card with its city now set, and the empty branch is
        // refused next.
        withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.withdrawal_money)).setText("1");
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertEquals("当前银行卡所属支行为空，请解绑后重新绑定！", ShadowToast.getTextOfLatestToast());
        synchronized (server) {
            card.addProperty("subbranchName", "科技园支行");
        }
        withdraw = openWithdraw();
        money = withdraw.findViewById(R.id.withdrawal_money);
        // With city and branch set, 0.00 is refused as zero.
        money.setText("0.00");
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertEquals("提现金额不能为0", ShadowToast.getTextOfLatestToast());
        // 100.01 is one cent more than the 100.00 balance.
        money.setText("100.01");
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertEquals("提现金额不能大于余额", ShadowToast.getTextOfLatestToast());
        // An amount equal to the balance passes every check and reaches the confirmation dialog.
        money.setText("100");
        TestSupport.click(withdraw, R.id.withdrawal_commit);
        assertTrue("the whole balance may go", ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void cardInfoChecks() {
        // Numbers of 15 and 19 digits with a correct check digit pass; a changed check digit, 14
        // digits and 20 digits all fail.
        assertTrue(CardNumberUtils.isValidBankCard("6222020200112345679"));
        assertTrue(CardNumberUtils.isValidBankCard("622202020011235"));
        assertFalse("check digit", CardNumberUtils.isValidBankCard("6222020200112345678"));
        assertFalse("14 digits", CardNumberUtils.isValidBankCard("62220202001124"));
        assertFalse("20 digits", CardNumberUtils.isValidBankCard("62220202001123456784"));

        Bundle args = new Bundle();
        // The card-info screen is opened with a number whose check digit is wrong, passed as
        // extra_id.
        args.putString("extra_id", "6222020200112345678");
        Activity launcher = Robolectric.setupActivity(Activity.class);
        // FragmentLauncher starts the container activity for the card_info fragment from a bare
        // activity.
        FragmentLauncher.start(launcher, R.id.card_info, args);
        FragmentContainerActivity info = TestSupport.next(launcher);
        assertEquals("no bank for a failing number", "", group(info, R.id.item_2).getEditText());
        // Typing a valid number into the first row fills the bank row from it.
        group(info, R.id.item_1).getEditView().setText("6217001234567890122");
        assertEquals("中国建设银行", group(info, R.id.item_2).getEditText());

        View submit = info.findViewById(R.id.tv_next);
        // The phone row keeps 11 of the 15 digits typed.
        group(info, R.id.item_5).getEditView().setText("138001380001234");
        assertEquals("11 digits at most", "13800138000", group(info, R.id.item_5).getEditText());
        // Submit stays disabled until the branch and the city are filled as well, and clearing
        // either the branch or the bank disables it again.
        assertFalse(submit.isEnabled());
        group(info, R.id.item_4).getEditView().setText("支行");
        assertFalse("no city yet", submit.isEnabled());
        pickCity(info);
        assertTrue(submit.isEnabled());
        group(info, R.id.item_4).getEditView().setText("");
        assertFalse(submit.isEnabled());
        group(info, R.id.item_4).getEditView().setText("支行");
        group(info, R.id.item_2).getEditView().setText("");
        assertFalse(submit.isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity startMain() {
        // Starts on the my tab.
        return TestSupport.startMain(R.id.tab_my);
    }

    /** The my tab's wallet row, once the tab has loaded the user. */
    private static MyBalanceActivity openWallet(MainActivity main) {
        assertTrue(TestSupport.idleUntil(() -> AppPrefs.getInstance().getUserInfo() != null));
        // Clicks layout_1 of every top-level ProfileFragment, then takes the next started screen
        // as the wallet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                f.getView().findViewById(R.id.layout_1).performClick();
            }
        }
        return TestSupport.next(main);
    }

    private WithdrawalsActivity openWithdraw() {
        // Each call builds a new withdrawal screen, which loads the card from the server; it
        // returns once the 招商银行 card is selected.
        WithdrawalsActivity withdraw = Robolectric.buildActivity(WithdrawalsActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> text(withdraw, R.id.withdrawal_select_card).startsWith("招商银行")));
        return withdraw;
    }

    /**
     * Sets only certification and the pay-password flag, and withdrawRules stores the bean in
     * AppPrefs before it builds the wallet.
     */
    private UserInfoBean userInfo(int hasPayPassword) {
        UserInfoBean info = new UserInfoBean();
        info.isCertification = "1";
        info.isHasPayPassword = hasPayPassword;
        return info;
    }

    /** The city picker's default choice, confirmed. */
    private static void pickCity(Activity info) {
        info.findViewById(R.id.item_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm button is found by its tag in the dialog's decor view, and idling afterwards
        // lets the choice reach the screen.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("confirm").performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Luhn-valid card number. */
    private static String card(String bin, String body) {
        // Appends the check digit that CardNumberUtils computes, so a 6-digit BIN and a 12-digit
        // body give a 19-digit number.
        return bin + body + CardNumberUtils.calcCheckDigit(bin + body);
    }

    private static Fragment fragment(AccountActvity statement, int position) {
        ViewPager pager = statement.findViewById(R.id.account_viewpager);
        // Asks the pager's FragmentStatePagerAdapter for the fragment at this position.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(position);
    }

    /** The amounts shown on one page of the statement. */
    private static List<String> page(AccountActvity statement, int position) {
        View root = fragment(statement, position).getView();
        // A page whose fragment has no view yet counts as empty, so polling waits go on instead of
        // failing.
        return root == null ? new ArrayList<>() : texts(root.findViewById(R.id.account_recycleview), R.id.account_money);
    }

    private static void clickTab(Activity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the title, ignoring case; the
        // first match under the indicator is clicked, and idling lets the pager switch.
        activity.findViewById(R.id.account_indicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Collects the text of every TextView with this id, depth-first in child order.
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    private static ItemGroup group(Activity activity, int id) {
        // The generic findViewById casts the result to ItemGroup through the return type.
        return activity.findViewById(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
