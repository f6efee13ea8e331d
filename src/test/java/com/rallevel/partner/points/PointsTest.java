/*
 * Drives the app from its main screen through the points record, the earn-points task list and the
 * member-level screen, checking what each shows for a freshly created account. Each test gets its
 * own stub-server account in setUp; the account's token is what the direct API call then uses. The
 * static helpers find views by exact text, climb to list rows and read which activity a click
 * started. They are package-visible so other tests can reuse them.
 */
package com.rallevel.partner.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.ui.my.ProfileFragment;
import com.rallevel.partner.ui.my.UserInfoActivity;
import com.rallevel.partner.ui.my.invite.LinkFriendsActivity;
import com.rallevel.partner.ui.my.points.EarnPointsActivity;
import com.rallevel.partner.ui.my.points.PointsRecordActivity;
import com.rallevel.partner.ui.presenter.RxModel;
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

import java.time.Duration;
import java.util.Collections;

/** Points and member level, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    private StubServer server;
    private String mobile;

    @Before
    public void setUp() {
        // The stub server comes from TestSupport, and login() signs in to an account created there
        // before every test.
        server = TestSupport.server();
        // Builds an 11-digit mobile from "137" plus the last eight digits of nanoTime,
        // zero-padded: a time ending in 12345678 gives 13712345678, so each run gets a fresh
        // account.
        mobile = String.format("137%08d", System.nanoTime() % 100000000L);
        login(server, mobile);
    }

    /** What LoginPresenter stores on a successful login. */
    static LoginBean login(StubServer server, String mobile) {
        // The account is created with a fixed password, then logged in through TestSupport, which
        // returns the stored bean.
        return TestSupport.logIn(server.createAccount(mobile, "abc12345"));
    }

    @Test
    public void sharePointsShowInTheRecordAndTasksOpenTheirScreens() {
        // what DetailActivity sends after a share
        RxModel model = new RxModel(RuntimeEnvironment.getApplication());
        // Posts the points record directly with the logged-in token and blocks for the first
        // reply, so the share exists on the server before any screen loads. DetailTest checks that
        // a share records this same point code.
        model.getApiService().recordPoint(AppPrefs.getInstance().getToken(),
                model.toJsonBody(Collections.singletonMap("pointCode", "6020701"))).blockingFirst();

        MainActivity main = startMain();
        // Opening the points record happens from the profile fragment's view, so the my tab must
        // already be shown, as startMain arranges.
        profile(main).findViewById(R.id.ll_points).performClick();
        PointsRecordActivity record = TestSupport.next(main);
        View list = record.findViewById(R.id.xRecycleView);
        // The record list loads asynchronously, so each text is polled with idleUntil rather than
        // read once.
        assertTrue("the share is a record row", TestSupport.idleUntil(() -> find(list, "分享房源") != null));
        assertTrue("the sums count it", TestSupport.idleUntil(() -> find(list, "累计积分  22") != null));
        assertNotNull(find(list, "分享邀请  2"));
        assertNotNull("and is counted in its month", find(list, "+22"));
        assertNotNull(find(list, "+2"));

        // The toolbar subtitle of the record screen leads to the earn-points task list.
        TestSupport.click(record, R.id.toolbar_subtitle);
        EarnPointsActivity earn = TestSupport.next(record);
        ExpandableListView tasks = earn.findViewById(R.id.lv_earn_points);
        // Waits until the expandable list holds four task groups; the indexes used below depend on
        // that order.
        assertTrue(TestSupport.idleUntil(() -> tasks.getExpandableListAdapter().getGroupCount() == 4));
        assertEquals(UserInfoActivity.class, openedBy(earn, tasks, 0, "设置姓名"));
        // A null class means the tap started no activity, because the missing real name is caught
        // first and shown as the toast checked next.
        assertEquals("the name check comes first", null, openedBy(earn, tasks, 1, "报盘"));
        assertEquals("请到个人中心完善姓名，再来报盘", ShadowToast.getTextOfLatestToast());
        assertEquals(ShelfActivity.class, openedBy(earn, tasks, 2, "分享房源"));
        assertEquals(LinkFriendsActivity.class, openedBy(earn, tasks, 2, "邀请经纪人"));
        assertEquals("a done task is off", false, row(tasks, "注册账号").findViewById(R.id.tv_do).isEnabled());

        // The member-level screen is opened from the same profile view, with main as the activity
        // that started it.
        profile(main).findViewById(R.id.ll_grade).performClick();
        Activity level = TestSupport.next(main);
        assertTrue(TestSupport.idleUntil(() -> "普通经纪人".equals(text(level, R.id.tv_level))));
        TestSupport.click(level, R.id.tv_bonus);
        assertEquals(WebActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
        TestSupport.click(level, R.id.tv_become_partner);
        AlertDialog contact = (AlertDialog) ShadowDialog.getLatestDialog();
        contact.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work so that anything the positive button started is recorded
        // before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(level).getNextStartedActivity();
        assertTrue("no manager: customer service is called", dial.getData().toString().startsWith("tel:4000000000"));
    }

    /** Expands the group, taps the task's button and returns the screen it started, if any. */
    private static Class<?> openedBy(Activity activity, ExpandableListView list, int group, String task) {
        // Children exist only after the group is expanded, and the idle lets the list lay them out
        // before the row is searched.
        list.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        row(list, task).findViewById(R.id.tv_do).performClick();
        // getNextStartedActivity also removes the intent it returns, so each call sees only what
        // this tap started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        try {
            // A missing component class is turned into an AssertionError, so the test fails
            // instead of declaring the exception.
            return next == null ? null : Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ExpandableListView list, String name) {
        // The name doubles as the failure message when no row holds that text.
        View row = find(list, name);
        assertNotNull(name, row);
        // Climbs from the matched TextView to the list's direct child, which is the row that holds
        // the task's tv_do button.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    static MainActivity startMain() {
        return TestSupport.startMain(R.id.tab_my);
    }

    /**
     * Returns the view of the first ProfileFragment among main's fragments, and fails when the my
     * tab's fragment was never added.
     */
    static View profile(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first TextView under the view whose text is the given one, all rows laid out on a tall screen. */
    static View find(View view, String text) {
        // Measuring and laying out at 1080 by 8000 pixels makes a list bind and place all of its
        // rows, not only those of a normal screen height, before the search runs.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
        return search(view, text);
    }

    /**
     * Depth-first and in child order, so the first exact text match is returned; partial matches
     * never count.
     */
    private static View search(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = search(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
