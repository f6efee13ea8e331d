/*
 * Drives the listing-report screen end to end against a stub server and checks what the server
 * stores. The first test picks city, area, estate and address through the picker screens, adds one
 * photo from a fake media store, publishes, and then compares the saved entry and the uploaded
 * bytes. The second test taps publish again and again and checks each validation toast in turn,
 * using direct activity results and the manual-input forms. The helpers return picker answers to
 * the screen, force RecyclerView layout so rows exist, and read back only the server rows that
 * belong to the account logged in by `logIn`.
 */
package com.rallevel.partner.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.ui.main.OfferActivity;
import com.rallevel.partner.ui.main.house.IntentObj;
import com.rallevel.partner.ui.weidget.LoadingDialog;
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Report a listing for sale or rent, through the pickers, with a photo. */
@RunWith(RobolectricTestRunner.class)
public class OfferTest {
    /**
     * Created fresh before each test; `entries()` reads its shared "entries" table.
     */
    private StubServer server;
    /**
     * The account created for this test; its `userId` picks this test's rows out of the server
     * tables.
     */
    private LoginBean user;

    /** The device's media store, holding the one picture the test wrote. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself, so the test sets this before
         * `buildContentProvider` and every query reads it.
         */
        static String path;

        /**
         * Ignores the selection and ordering, so every query returns the same single row; a query
         * asking for other than five columns makes `addRow` throw, because the row holds exactly
         * five values.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path, "home.jpg", 1L, 1L, new File(path).length()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void logIn() {
        server = TestSupport.server();
        // A fresh 11-digit number for each run: the nanoTime remainder below 10^8 is zero-padded
        // to eight digits, so 4567 becomes "13900004567".
        user = TestSupport.logIn(server.createAccount(String.format("139%08d", System.nanoTime() % 100000000L), "abc12345"));
    }

    @Test
    public void reportListingThroughPickersWithPhoto() throws Exception {
        // A real file under the app cache, so the path the gallery returns can be opened and its
        // bytes uploaded.
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/home.jpg");
        pic.getParentFile().mkdirs();
        Files.write(pic.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
        Gallery.path = pic.getAbsolutePath();
        // Registers the gallery under the "media" authority so the album screen's query reaches
        // it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // `setup()` takes the screen through create, start and resume before any view is touched.
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        pickFor(offer, R.id.layout_city, "北京市");
        pickFor(offer, R.id.layout_area, "朝阳区");
        pickFor(offer, R.id.layout_estate, "望京花园");
        TestSupport.click(offer, R.id.layout_address);
        Activity level = TestSupport.next(offer);
        // Each of the first three levels opens the next level's list; tapping the room "101" ends
        // the chain, so there is no next screen to wait for.
        for (String name : new String[]{"1号楼", "1单元", "1层", "101"}) {
            rowWith(level, name).performClick();
            level = "101".equals(name) ? null : TestSupport.next(level);
        }
        // Runs the posted main-thread work that writes the chosen levels back into the address
        // field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1号楼-1单元-1层-101", text(offer, R.id.tv_address));

        // The first row of the photo list opens the source dialog.
        rows(offer.findViewById(R.id.recycle_view))[0].performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Peeked, not taken, so the same request can later be paired with the album's result.
        Intent albumIntent = shadowOf(offer).peekNextStartedActivity();
        Activity album = TestSupport.next(offer);
        RecyclerView photos = album.findViewById(R.id.photo_recycle_view);
        // Waits for the album to load the gallery's single row from the provider.
        assertTrue(TestSupport.idleUntil(() -> photos.getAdapter().getItemCount() == 1));
        rows(photos)[0].findViewById(R.id.iv_select).performClick();
        album.findViewById(R.id.toolbar_subtitle).performClick();
        // Hands the album's own result back to the offer screen, since Robolectric does not route
        // it by itself.
        shadowOf(offer).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        // The upload runs on a thread named "OssUploader"; once no such thread is alive the photo
        // has been sent.
        assertTrue(TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "OssUploader".equals(t.getName()))));
        shadowOf(Looper.getMainLooper()).idle();
        // The count label is formatted with the number of photos, here 1.
        assertEquals(offer.getString(R.string.offer_upload_photo_dec, 1), text(offer, R.id.tv_pic_count));

        TestSupport.idleUntil(() -> offer.findViewById(R.id.tv_have_key).getVisibility() == View.VISIBLE);
        TestSupport.click(offer, R.id.tv_have_key);
        ((EditText) offer.findViewById(R.id.et_name)).setText("王业主");
        ((EditText) offer.findViewById(R.id.et_input_phone)).setText("13912345678");
        TestSupport.click(offer, R.id.tv_publish);
        assertTrue(TestSupport.idleUntil(() -> successDialog() != null));

        // Only this account's entries, so rows left by other tests cannot match.
        JsonObject entry = entries().get(0).getAsJsonObject();
        // All six fields are joined into one string so a failure shows every mismatch at once.
        assertEquals("02|E01|1号楼|101|王业主|提供钥匙", String.join("|", s(entry, "buildEntryType"), s(entry, "buildId"),
                s(entry, "blockName"), s(entry, "houseName"), s(first(entry, "pContactList"), "contactName"),
                s(first(entry, "passistList"), "assistTypeName")));
        String url = s(first(entry, "pFileList"), "fileUrl");
        // The stored URL must point into the stub server's file store, and its last path segment
        // is the key of the upload.
        assertTrue(url, url.startsWith(server.url() + "/oss/files/"));
        // The bytes stored under that key must equal what the test wrote to the gallery file.
        assertEquals("picture-bytes", new String(server.uploaded(url.substring(url.lastIndexOf('/') + 1)), StandardCharsets.UTF_8));

        successDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // report another
        // After "report another" the form is cleared below the city, while the city stays as
        // picked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(offer, R.id.tv_estate));
        assertEquals("北京市", text(offer, R.id.tv_city));
    }

    @Test
    public void checksInOrderWithManualEstateAndAddress() {
        // no city list loaded yet (an earlier test's may still be held), so the form starts without a city
        com.rallevel.partner.ui.main.CityManager.getInstance().setCities(new java.util.ArrayList<>());
        OfferActivity offer = Robolectric.buildActivity(OfferActivity.class).setup().get();
        publishExpecting(offer, offer.getString(R.string.offer_select_city));
        // Each answer below fills one field, which moves the first failing check to the next
        // field.
        result(offer, 88, new Intent().putExtra("extra", "北京市").putExtra("extra_id", "1"));
        publishExpecting(offer, offer.getString(R.string.offer_select_area));
        result(offer, 87, new Intent().putExtra("extra", "朝阳区").putExtra("extra_id", "101"));
        publishExpecting(offer, offer.getString(R.string.offer_area_name_tip));

        // the estate search waits 500 ms after typing; its "not found" row leads to manual input
        TestSupport.click(offer, R.id.layout_estate);
        Activity estates = TestSupport.next(offer);
        RecyclerView list = estates.findViewById(R.id.recycle_view);
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 2));
        ((EditText) estates.findViewById(R.id.et_house_name)).setText("无此小区");
        // 400 ms is short of the 500 ms delay, so the list must still show its two first rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, list.getAdapter().getItemCount());
        // 200 ms more brings the total to 600 ms, past the delay, so the search runs and leaves
        // only the "not found" row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1));
        rows(list)[0].findViewById(R.id.tv_manual_input).performClick();
        Activity manual = TestSupport.next(estates);
        // Submitting the empty manual form is refused with the toast asking for the estate name.
        submitExpecting(manual, manual.getString(R.string.input_estate_nub));
        ((EditText) manual.findViewById(R.id.et_name)).setText("新建小区");
        TestSupport.click(manual, R.id.toolbar_subtitle);
        // Confirming the manual form closes both it and the search list beneath it.
        assertTrue(manual.isFinishing() && estates.isFinishing());
        assertEquals("新建小区", text(offer, R.id.tv_estate));

        IntentObj estate = new IntentObj();
        estate.buildid = "E01";
        estate.buildname = "望京花园";
        // Supplies an estate with an id through request code 86, after which the next failing
        // check is the address.
        result(offer, 86, new Intent().putExtra("obj", estate));
        publishExpecting(offer, offer.getString(R.string.house_input_address));

        // the building list's "not found" row leads to the address form
        TestSupport.click(offer, R.id.layout_address);
        Activity blocks = TestSupport.next(offer);
        RecyclerView blockList = blocks.findViewById(R.id.recycle_view);
        // Two buildings plus a third "not found" row, which carries the manual-input view.
        assertTrue(TestSupport.idleUntil(() -> blockList.getAdapter().getItemCount() == 3));
        rows(blockList)[2].findViewById(R.id.tv_manual_input).performClick();
        Activity address = TestSupport.next(blocks);
        int[] fields = {R.id.et_nub, R.id.et_unit, R.id.et_floor, R.id.et_room};
        int[] tips = {R.string.input_house_nub, R.string.input_unit_nub, R.string.input_floor_nub, R.string.input_room_nub};
        String[] values = {"3", "2", "12", "1201"};
        // Each submit is refused with the tip for the first empty field, and that field is then
        // filled, so the four tips appear in order.
        for (int i = 0; i < fields.length; i++) {
            submitExpecting(address, address.getString(tips[i]));
            ((EditText) address.findViewById(fields[i])).setText(values[i]);
        }
        TestSupport.click(address, R.id.toolbar_subtitle);
        // Confirming closes the address form and the building list behind it.
        assertTrue(address.isFinishing() && blocks.isFinishing());
        assertEquals("3-2-12-1201", text(offer, R.id.tv_address));

        publishExpecting(offer, offer.getString(R.string.input_name));
        ((EditText) offer.findViewById(R.id.et_name)).setText("李业主");
        // An empty number and a six-digit number are both refused with the same toast.
        for (String phone : new String[]{"", "123456"}) {
            ((EditText) offer.findViewById(R.id.et_input_phone)).setText(phone);
            publishExpecting(offer, offer.getString(R.string.input_phone));
        }
        ((EditText) offer.findViewById(R.id.et_input_phone)).setText("1391234567");
        ((CheckBox) offer.findViewById(R.id.cb_accept)).setChecked(false);
        publishExpecting(offer, offer.getString(R.string.offer_rule));
        ((CheckBox) offer.findViewById(R.id.cb_accept)).setChecked(true);
        // Marks the stored login as user type "1" to get the refusal for inside staff, then
        // restores the type so the later publish is not refused as well.
        LoginBean bean = AppPrefs.getInstance().getLoginBean();
        String type = bean.userType;
        bean.userType = "1";
        AppPrefs.getInstance().setLoginBean(bean);
        publishExpecting(offer, "内部员工不能报盘");
        bean.userType = type;
        AppPrefs.getInstance().setLoginBean(bean);

        // a landline number goes through; a second tap while the first is in flight sends nothing
        ((EditText) offer.findViewById(R.id.et_input_phone)).setText("62345678");
        // Two taps in a row: only one entry may reach the server.
        offer.findViewById(R.id.tv_publish).performClick();
        offer.findViewById(R.id.tv_publish).performClick();
        assertTrue(TestSupport.idleUntil(() -> successDialog() != null));
        assertEquals(1, entries().size());
        assertEquals("1201", s(entries().get(0).getAsJsonObject(), "houseName"));
    }

    /**
     * Resetting first means a toast left by an earlier step cannot satisfy the check; if the tap
     * shows no toast, the latest text is null and the assertion fails.
     */
    private static void publishExpecting(OfferActivity offer, String toast) {
        ShadowToast.reset();
        TestSupport.click(offer, R.id.tv_publish);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void submitExpecting(Activity form, String toast) {
        TestSupport.click(form, R.id.toolbar_subtitle);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The latest dialog counts only if it is a showing AlertDialog that is not a LoadingDialog, so
     * a loading dialog on top is not taken for the success dialog.
     */
    private static AlertDialog successDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && !(dialog instanceof LoadingDialog) && dialog.isShowing()
                ? (AlertDialog) dialog : null;
    }

    /** Hands the screen a picker's answer to the request with this code. */
    private static void result(Activity activity, int requestCode, Intent data) {
        // Always reports RESULT_OK; the idle runs the UI updates the screen posts while handling
        // the result.
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row, picks the named entry in the picker it opens and hands the answer back. */
    private static void pickFor(Activity activity, int rowId, String name) {
        TestSupport.click(activity, rowId);
        // Peeked so the request stays available for `receiveResult` after the picker is opened.
        Intent request = shadowOf(activity).peekNextStartedActivity();
        Activity picker = TestSupport.next(activity);
        View row = rowWith(picker, name);
        View tap = row.findViewById(R.id.v_click); // the city row takes taps on an inner view
        (tap != null ? tap : row).performClick();
        // A tap on the named row must finish the picker.
        assertTrue(picker.isFinishing());
        // Returns the picker's own result code and data, so the test sees exactly what the picker
        // set.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until a row with the name appears, since lists load asynchronously; the matching row
     * seen last is returned, and the assertion message names the missing entry.
     */
    private static View rowWith(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        View[] found = new View[1];
        assertTrue(name, TestSupport.idleUntil(() -> {
            for (View row : rows(list)) {
                found[0] = hasText(row, name) ? row : found[0];
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /**
     * Searches the view tree depth first; a TextView matches only on equal text, and a view that
     * is neither a TextView nor a ViewGroup matches nothing.
     */
    private static boolean hasText(View view, String name) {
        if (view instanceof TextView) {
            return name.contentEquals(((TextView) view).getText());
        }
        // The `instanceof` test in the loop condition ends the loop at once for views that have no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), name)) {
                return true;
            }
        }
        return false;
    }

    private static View[] rows(RecyclerView list) {
        // RecyclerView creates row views only during layout, so it is measured and laid out at
        // 1080 by 4000 px first; only rows that fit in that area are returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View[] rows = new View[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = list.getChildAt(i);
        }
        return rows;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Throws if the key is missing, because `get` then returns null.
     */
    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * The first element of the named array; throws on an empty array.
     */
    private static JsonObject first(JsonObject o, String list) {
        return o.getAsJsonArray(list).get(0).getAsJsonObject();
    }

    /**
     * Builds a fresh array on every call, holding only the entries whose `userId` is this test's
     * account.
     */
    private JsonArray entries() {
        JsonArray mine = new JsonArray();
        for (JsonElement e : server.table("entries")) {
            if (user.userId.equals(s(e.getAsJsonObject(), "userId"))) {
                mine.add(e);
            }
        }
        return mine;
    }
}
