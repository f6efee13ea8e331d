/*
 * Robolectric tests of the customer report and house recommend screens, run against the stub
 * server. setUp creates a fresh account with a unique mobile number and logs in through
 * AccountModel. It stores the session in AppPrefs, grants contacts permission and registers a fake
 * address book. Each test drives the screens with TestSupport helpers and then reads the server's
 * customers table, filtered to this user, to check what was stored. Picker screens and contact
 * import are simulated: the test delivers the picker's or contact's result back to the screen that
 * asked for it with receiveResult.
 */
package com.rallevel.partner.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.AccountModel;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.main.ReportCustomerActivity;
import com.rallevel.partner.ui.mvp.ApiService;
import com.rallevel.partner.ui.report.client.recommend.RecommendActivity;
import com.rallevel.partner.ui.report.client.recommend.RecommendSource;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Report a customer, recommend houses to one, and the report screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
    /**
     * The stub server is the one shared by all tests in the JVM. user is this test's login answer,
     * and its userId limits customers() to records made by this test.
     */
    private StubServer server;
    private LoginBean user;

    /** The phone's address book: contact 1 with one number. */
    public static class AddressBook extends ContentProvider {
        /**
         * Static so importContact can set the number before the screen queries the provider; every
         * phone query returns it.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A query on the phone-number URI gets a number-and-name row. Any other URI gets a
            // contact row with id "1" and the has-phone flag 1, so the screen always sees exactly
            // one contact that has a number.
            boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
            MatrixCursor cursor = new MatrixCursor(phones
                    ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME}
                    : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            cursor.addRow(phones ? new Object[]{number, "赵客户"} : new Object[]{"1", 1});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // "137" followed by the last eight digits of nanoTime, zero-padded, makes an 11-digit
        // number. For example, nanoTime 123456789012 gives 56789012, so the number is 13756789012.
        // A new account per test keeps customers() free of other tests' records.
        String mobile = String.format("137%08d", System.nanoTime() % 100000000L);
        server.createAccount(mobile, "abc12345");
        // The stored account is changed under the server's lock, before the login request is made.
        synchronized (server) {
            server.account(mobile).addProperty("trueName", "王经纪");
        }
        // blockingFirst waits for the login request's first answer; its data is the LoginBean that
        // is then stored, as after a real login.
        user = new AccountModel(RuntimeEnvironment.getApplication()).login(mobile, "abc12345", true).blockingFirst().data;
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLoginBean(user);
        prefs.setUserId(user.userId);
        prefs.setToken(user.token);
        prefs.setTrueName(user.trueName);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under the contacts authority sends the app's contact queries to AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void reportCustomerFromCentreButtonWithPickersAndContact() {
        // Same start as TestSupport.startMain, but here the centre tab is opened and only 700 ms
        // of looper time is waited instead of settle.
        AppPrefs.getInstance().setGuide(true);
        TestSupport.grantStartPermissions();
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = TestSupport.next(splash);
        TestSupport.click(main, R.id.tab_center);
        // Moves the clock forward 700 ms so the centre tab's delayed work has run before the
        // report button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestSupport.click(main, R.id.tv_report_customer);
        Activity report = TestSupport.next(main);
        assertTrue(report instanceof ReportCustomerActivity);

        // The city is picked first, and the estate list is opened after it.
        pick(report, R.id.layout_city, "北京市");
        pick(report, R.id.layout_estate, "望京新城");
        assertEquals("望京新城", text(report, R.id.tv_estate));
        // The number is given with a country prefix, spaces and dashes; the assertions below show
        // the screen fills in only the 11 digits.
        importContact(report, "+86 139-1234-5678");
        assertEquals("赵客户", text(report, R.id.et_name));
        assertEquals("13912345678", text(report, R.id.et_input_phone));
        TestSupport.click(report, R.id.tv_report);
        // The report request runs off the main thread, so the success toast is polled for.
        assertTrue(TestSupport.idleUntil(() -> report.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("the form starts over", "", text(report, R.id.et_name));

        // Index 0 is safe to read because this account is new and has stored only this customer.
        JsonObject customer = customers().get(0).getAsJsonObject();
        assertEquals("赵客户", customer.get("customerName").getAsString());
        assertEquals("13912345678", customer.get("mobileTel").getAsString());
        // No sex was chosen on the form, so "M" is the form's default. Source type "12" is what
        // the screen sends.
        assertEquals("M", customer.get("sex").getAsString());
        assertEquals("12", customer.get("sourceType").getAsString());
        assertEquals("北京市", customer.get("intentionalCityName").getAsString());
        // The picked estate is stored as house P01 in the customer's _houses list.
        assertEquals("P01", house(customer, 0).get("houseId").getAsString());
    }

    @Test
    public void recommendHousesToCustomer() {
        // The customer is created directly through the API, so the test can start at the recommend
        // screen.
        String id = saveCustomer("钱客户", "13812345678");
        // what the customer detail's "recommend" button passes
        RecommendSource source = new RecommendSource();
        source.customerId = id;
        source.cityName = "北京市";
        source.customName = "钱客户";
        source.customPhone = "13812345678";
        source.customGender = "F";
        source.sourceType = "12";
        RecommendActivity recommend = open(source);
        TestSupport.click(recommend, R.id.tv_confirm);
        // Confirm does nothing until at least one house row is selected.
        assertFalse("nothing selected: confirm does nothing", recommend.isFinishing());
        rowWith(recommend, "望京新城").performClick();
        // Selecting a row marks the confirm button as selected.
        assertTrue(recommend.findViewById(R.id.tv_confirm).isSelected());
        TestSupport.click(recommend, R.id.tv_confirm);
        // The activity finishes only after the save answer has come back, so it is polled for.
        assertTrue(TestSupport.idleUntil(recommend::isFinishing));
        JsonObject stored = house(customers().get(0).getAsJsonObject(), 0);
        assertEquals("P01", stored.get("houseId").getAsString());
        // Houses added through the recommend screen are stored with entrySource "02".
        assertEquals("02", stored.get("entrySource").getAsString());

        // a project of source "03" is reported instead, with the customer filled in and locked
        source.cityName = "深圳市";
        // A new recommend screen is opened with the changed city, which lists the other project.
        RecommendActivity other = open(source);
        rowWith(other, "前海湾壹号").performClick();
        TestSupport.click(other, R.id.tv_confirm);
        // For this project, confirm does not save; it starts the report screen, which next() then
        // builds.
        Activity report = TestSupport.next(other);
        assertEquals("钱客户", text(report, R.id.et_name));
        // The phone field comes from the source and is disabled.
        assertFalse(report.findViewById(R.id.et_input_phone).isEnabled());
        ((EditText) report.findViewById(R.id.et_remark)).setText("看过样板间");
        TestSupport.click(report, R.id.tv_report);
        assertTrue(TestSupport.idleUntil(() -> report.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast())));
        // The second house is appended to the same customer at index 1, after the recommended one.
        stored = house(customers().get(0).getAsJsonObject(), 1);
        assertEquals("P02", stored.get("houseId").getAsString());
        assertEquals("看过样板间", stored.get("remark").getAsString());
    }

    @Test
    public void reportChecksInOrderThenStaffGate() {
        // An empty location city means no city is preset, so the first check to fail is the city
        // check.
        AppPrefs.getInstance().setLocationCity("");
        ReportCustomerActivity report = Robolectric.buildActivity(ReportCustomerActivity.class).setup().get();
        // Each expect call taps report and checks the toast from the first check that fails.
        // Fixing one field at a time shows the order: city, name, sex, mobile, then house.
        expect(report, R.string.offer_client_select_city);
        // Delivers the city result the way the city picker would, using the extras "extra" and
        // "extra_id".
        shadowOf(report).callOnActivityResult(88, Activity.RESULT_OK, new Intent().putExtra("extra", "北京市").putExtra("extra_id", "1"));
        expect(report, R.string.input_name_client);
        type(report, R.id.et_name, "张 三");
        // A name with a space is rejected with some toast, and the next assertion shows it is not
        // the sex message, so the name is checked before sex.
        expect(report, -1);
        assertNotEquals(report.getString(R.string.input_sex_null), ShadowToast.getTextOfLatestToast());
        type(report, R.id.et_name, "张三");
        // Clears the default sex so the sex check fails.
        report.findViewById(R.id.tv_man).setSelected(false);
        expect(report, R.string.input_sex_null);
        TestSupport.click(report, R.id.tv_woman);
        expect(report, R.string.input_mobiletel_null);
        type(report, R.id.et_input_phone, "12345");
        // A 5-digit number passes the empty-mobile check here; the next failure is the missing
        // house, so in this mode the number's format is not checked before the house.
        expect(report, R.string.input_intentionalbuild_null);
        // second-hand mode: the form starts over and wants a buy/rent request, not a house
        TestSupport.click(report, R.id.tv_old_house);
        // Switching mode clears the fields, so they are filled again below.
        assertEquals("", text(report, R.id.et_name));
        type(report, R.id.et_name, "张三");
        type(report, R.id.et_input_phone, "12345");
        // Clears the default request type so the request check fails.
        report.findViewById(R.id.tv_demand_buy).setSelected(false);
        expect(report, R.string.input_request_null);
        TestSupport.click(report, R.id.tv_demand_rent);
        // In second-hand mode, the 5-digit number now fails the format check.
        expect(report, R.string.login_input_correct_number);
        type(report, R.id.et_input_phone, "13612345678");
        ((CheckBox) report.findViewById(R.id.cb_accept)).setChecked(false);
        // The consent box must be checked; when it is not, the report is refused with its own
        // message.
        expect(report, R.string.input_accept_null);
        ((CheckBox) report.findViewById(R.id.cb_accept)).setChecked(true);
        // a contact whose number is not 11 digits leaves the fields as they are
        importContact(report, "010-1234");
        // The import is rejected with a format message and leaves the phone typed earlier.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("13612345678", text(report, R.id.et_input_phone));
        // staff may not report
        LoginBean staff = AppPrefs.getInstance().getLoginBean();
        staff.userType = "1";
        AppPrefs.getInstance().setLoginBean(staff);
        // Reset so the toast read next can only come from this tap.
        ShadowToast.reset();
        TestSupport.click(report, R.id.tv_report);
        assertEquals("示例公司内部员工不可报客，请知悉", ShadowToast.getTextOfLatestToast());
        assertEquals("nothing was sent", 0, customers().size());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps report and checks the toast (any toast when id is -1). */
    private static void expect(Activity report, int id) {
        // Reset first, so a toast left from an earlier step cannot make assertNotNull pass.
        ShadowToast.reset();
        TestSupport.click(report, R.id.tv_report);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        if (id != -1) {
            assertEquals(report.getString(id), ShadowToast.getTextOfLatestToast());
        }
    }

    private static void importContact(Activity report, String number) {
        // Set before the tap, because the provider reads it when the screen queries the picked
        // contact.
        AddressBook.number = number;
        TestSupport.click(report, R.id.tv_import);
        // The screen asks for a contact with ACTION_PICK. The answer points at contact 1, which is
        // the id AddressBook returns.
        Intent pick = shadowOf(report).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, picks the named entry in the picker it opens and hands the answer back. */
    private static void pick(Activity activity, int rowId, String name) {
        TestSupport.click(activity, rowId);
        // peek leaves the intent in the queue for next() to build the picker; it is kept so its
        // result can be sent to the right request.
        Intent request = shadowOf(activity).peekNextStartedActivity();
        Activity picker = TestSupport.next(activity);
        View row = rowWith(picker, name);
        // City rows take the click on their v_click child; other rows are clickable themselves.
        View city = row.findViewById(R.id.v_click);
        (city != null ? city : row).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the opener, as the system does when
        // the picker finishes.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecommendActivity open(RecommendSource source) {
        // The screen reads its RecommendSource from the "extra_obj" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("extra_obj", source);
        return Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
    }

    private static View rowWith(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        View[] found = new View[1];
        assertTrue(name, TestSupport.idleUntil(() -> {
            // Measuring and laying out at 1080x4000 on every poll binds rows that arrived since
            // the last poll to child views, so their text can be searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                ArrayList<View> hits = new ArrayList<>();
                list.getChildAt(i).findViewsWithText(hits, name, View.FIND_VIEWS_WITH_TEXT);
                // If more than one row contains the name, the last one found wins.
                found[0] = hits.isEmpty() ? found[0] : list.getChildAt(i);
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Reports a customer through the API the report screen uses; returns its id. */
    private String saveCustomer(String name, String mobile) {
        JsonObject body = new JsonObject();
        body.addProperty("customerName", name);
        body.addProperty("mobileTel", mobile);
        ApiService api = ApiClient.getInstance(RuntimeEnvironment.getApplication()).createService(ApiService.class);
        // blockingFirst waits for the save answer; its data is the new customer's id.
        return api.saveCustomerEntry(user.token, RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .blockingFirst().data;
    }

    private static JsonObject house(JsonObject customer, int index) {
        return customer.getAsJsonArray("_houses").get(index).getAsJsonObject();
    }

    private JsonArray customers() {
        JsonArray mine = new JsonArray();
        for (JsonElement e : server.table("customers")) {
            // The customers table is shared by all tests, so only records carrying this account's
            // userId are kept.
            if (user.userId.equals(e.getAsJsonObject().get("userId").getAsString())) {
                mine.add(e);
            }
        }
        return mine;
    }
}
