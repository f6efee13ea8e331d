/*
 * Opens estate details from the shelf lists and checks the fields they show, the contact call,
 * sharing that earns points, and the checks before reporting a customer. Each detail is reached
 * from a shelf list row and only counts as loaded once its title text matches. One test empties a
 * project's hot lines in the shared stub state and restores them in a finally block, so later
 * tests see the original data.
 */
package com.rallevel.partner.shelf;

import static com.rallevel.partner.shelf.ShelfScreens.texts;
import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.login.LoginActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.main.IntentionalHouseBean;
import com.rallevel.partner.ui.main.ReportCustomerActivity;
import com.rallevel.partner.ui.main.shelf.ShelfActivity;
import com.rallevel.partner.ui.main.shelf.detail.DetailActivity;
import com.rallevel.partner.ui.main.shelf.detail.HouseTypeDetailActivity;
import com.rallevel.partner.ui.main.shelf.detail.PicActivity;
import com.rallevel.partner.ui.main.shelf.detail.SellPointActivity;
import com.rallevel.partner.ui.weidget.dropmenu.DropDownMenu;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The estate detail from the shelf, its contact call, share and report checks. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private static DetailActivity open(ShelfActivity shelf, String row, String title) {
        // Waits until a shelf row's area text matches, with the current area texts as the failure
        // message, then opens that row and waits until the detail shows exactly one title equal to
        // the expected one.
        assertTrue(ShelfScreens.rows(ShelfScreens.list(shelf), R.id.tv_area).toString(),
                TestSupport.idleUntil(() -> ShelfScreens.rows(ShelfScreens.list(shelf), R.id.tv_area).contains(row)));
        ShelfScreens.clickRow(ShelfScreens.list(shelf), row);
        DetailActivity detail = TestSupport.next(shelf);
        assertTrue("detail loaded", TestSupport.idleUntil(() -> texts(content(detail), R.id.tv_title).equals(singletonList(title))));
        return detail;
    }

    private static View content(DetailActivity detail) {
        // Field texts are read only from the detail's container, so views elsewhere on the screen
        // are not counted.
        return detail.findViewById(R.id.container);
    }

    private static void click(View view) {
        // Clicks and then runs the main looper's queued work, so whatever the click posted has
        // already happened when the next line reads the result.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listingDetailShowsItsFieldsCallsAndShares() throws Exception {
        MainActivity main = ShelfScreens.startApp();
        LoginBean me = ShelfScreens.login("13700000601");
        DetailActivity detail = open(ShelfScreens.homeCall(main, "showSecondHandHouseList"), "科技园公寓", "科技园公寓");
        View content = content(detail);
        assertEquals(singletonList("860万元"), texts(content, R.id.tv_total));
        assertEquals(singletonList("98㎡"), texts(content, R.id.tv_area));
        assertEquals(singletonList("3室2厅1卫"), texts(content, R.id.tv_house_type));
        assertEquals(singletonList("深圳市南山区科技南路18号"), texts(content, R.id.tv_location));
        assertEquals(singletonList("南山物业"), texts(content, R.id.tv_tenement_txt));

        click(detail.findViewById(R.id.tv_contact));
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The contact button only opens the dialer with the number; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13900000001", call.getData().toString());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs a package under this name in the shadow package manager, so the app finds the
        // share target present when its option is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        click(detail.findViewById(R.id.iv_right));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.tv_weixin));
        // The share is recorded by the app in the background, so the stub's points records are
        // polled until one has this user and the point code PointsTest also posts.
        assertTrue("the share is recorded as points", TestSupport.idleUntil(() -> {
            for (JsonElement r : TestSupport.server().table("pointRecords")) {
                JsonObject o = r.getAsJsonObject();
                if (me.userId.equals(o.get("userId").getAsString()) && "6020701".equals(o.get("pointCode").getAsString())) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void reportNeedsLoginAndNameAndContactNeedsAPerson() throws Exception {
        MainActivity main = ShelfScreens.startApp();
        ShelfActivity shelf = ShelfScreens.homeCall(main, "showSecondHandHouseList");
        DetailActivity detail = open(shelf, "香蜜湖雅苑", "香蜜湖雅苑");
        click(detail.findViewById(R.id.tv_report));
        // Without a login, report leads to the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        ShelfScreens.login("13700000602");
        click(detail.findViewById(R.id.tv_report));
        // Logged in but with no real name set, report is refused with a toast and no screen
        // starts.
        assertEquals("请到个人中心完善姓名，再来报客", ShadowToast.getTextOfLatestToast());
        AppPrefs.getInstance().setTrueName("张三");
        // No idle is needed here, since the started intent is read straight from the shadow.
        detail.findViewById(R.id.tv_report).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReportCustomerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("11", report.getStringExtra("fromType"));
        assertEquals("L07", ((IntentionalHouseBean) report.getSerializableExtra("intentionalHouse")).getHouseId());

        StubServer server = TestSupport.server();
        JsonObject project = null;
        // Keeps the last project with id P02; the test expects it to exist.
        for (JsonElement p : server.state().getAsJsonArray("projects")) {
            if ("P02".equals(p.getAsJsonObject().get("projectId").getAsString())) {
                project = p.getAsJsonObject();
            }
        }
        JsonElement hotLines;
        // Swaps the project's hot lines for an empty array under the server's monitor, so the
        // new-house detail has no contact person; the finally block puts the original back.
        synchronized (server) {
            hotLines = project.remove("_hotLines");
            project.add("_hotLines", new JsonArray());
        }
        try {
            ShelfActivity newShelf = ShelfScreens.homeCall(main, "showNewHouseList");
            ((DropDownMenu) newShelf.findViewById(R.id.drop_menu)).getTabView(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView prices = ShelfScreens.openMenuList(newShelf.findViewById(R.id.drop_menu));
            ShelfScreens.rows(prices, View.NO_ID);
            ShelfScreens.clickRow(prices, "500万以上");
            TestSupport.settle();
            assertEquals("no 暂无数据 over a project within the total price", View.GONE, newShelf.findViewById(R.id.layout_state).getVisibility());
            // "500万以上" means 500 × 10,000, so the lower bound is kept as 5000000.0, the same unit
            // as a project's total price.
            assertEquals("a total price is compared with total prices", "5000000.0", newShelf.getShelfParams().priceMin);
            DetailActivity newHouse = open(newShelf, "前海湾壹号", "前海湾壹号");
            assertEquals(singletonList("70年"), texts(content(newHouse), R.id.tv_equity_txt));
            assertEquals(singletonList("30%"), texts(content(newHouse), R.id.tv_green_percentage_txt));
            assertEquals("the plot ratio has no unit", singletonList("5"), texts(content(newHouse), R.id.tv_volume_txt));
            click(newHouse.findViewById(R.id.tv_contact));
            // With no hot lines the contact button only shows a toast and starts no dialer.
            assertEquals("暂时没有联系人信息", ShadowToast.getTextOfLatestToast());
            click(newHouse.findViewById(R.id.layout_room_type));
            HouseTypeDetailActivity plan = TestSupport.next(newHouse);
            assertEquals(asList("C户型"), texts(plan.findViewById(android.R.id.content), R.id.tv_house_type_name_txt));
            click(newHouse.findViewById(R.id.layout_sell));
            SellPointActivity sell = TestSupport.next(newHouse);
            assertEquals(asList("现房发售，即买即住"), texts(sell.findViewById(android.R.id.content), R.id.tv_point));
            ViewPager photos = (ViewPager) newHouse.findViewById(R.id.view_pager);
            ShelfScreens.rows(photos, 0);
            click(photos.getChildAt(0));
            PicActivity pictures = TestSupport.next(newHouse);
            // The picture screen opened from the first photo shows its position as "1/2", the
            // first of two pictures.
            assertEquals("1/2", ((TextView) pictures.findViewById(R.id.tv_pager)).getText().toString());
        } finally {
            // Restored even when an assertion fails, so the shared stub state is the same for
            // later tests.
            synchronized (server) {
                project.add("_hotLines", hotLines);
            }
        }
    }
}
