/*
 * A single test of the headline screen. Its bridge handles two page messages: one opens a picture
 * viewer, which saves the shown picture on a long press, and one opens another page in
 * WebActivity. Both addresses given under the example host end up loaded from the stub server with
 * the same path. The saved file is found through the toast's text and checked for being a
 * non-empty PNG.
 */
package com.rallevel.partner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.WebActivity;
import com.rallevel.partner.ui.main.report.HeadLineActivity;
import com.rallevel.partner.ui.main.report.ShowPicturesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** A headline page's bridge opens its pictures (saved on a long press) and other pages; the web screen loads its address. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void headlinePageOpensPicturesAndPages() throws Exception {
        // The stub server's address, which every loaded page address is expected to start with.
        String base = TestSupport.server().url();
        TestSupport.grantStartPermissions();
        // The address is given under another host; the assertion below shows the screen loads the
        // same path from the stub server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadLineActivity.class)
                .putExtra("title", "头条").putExtra("url", "https://houseapp.example/api/headline");
        HeadLineActivity headline = Robolectric.buildActivity(HeadLineActivity.class, intent).setup().get();
        BridgeWebView web = (BridgeWebView) headline.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(base + "/api/headline"));

        // The first picture path is relative and the second is absolute; index 1 makes the viewer
        // open on the second picture.
        String[] messages = {"{\"func\":\"openImageBrown\",\"params\":{\"images\":[\"a.png\",\"" + base + "/oss/files/seed-flash.png\"],\"index\":1}}",
                "{\"func\":\"changePage\",\"params\":{\"title\":\"规则\",\"url\":\"https://houseapp.example/api/rule\"}}"};
        for (String data : messages) {
            HomeTest.fromPage(web, data, null);
        }
        Intent page = shadowOf(headline).getNextStartedActivity(); // the last one started comes first
        Intent pictures = shadowOf(headline).getNextStartedActivity();
        // A relative picture path gets the page host's prefix.
        assertEquals(Arrays.asList(base + "/api/a.png", base + "/oss/files/seed-flash.png"), pictures.getStringArrayListExtra("pic_list"));
        ShowPicturesActivity shown = Robolectric.buildActivity(ShowPicturesActivity.class, pictures).setup().get();
        // The pager shows the one-based position over the count, so index 1 of 2 pictures reads
        // "2/2".
        assertEquals("2/2", ((TextView) shown.findViewById(R.id.tv_pager)).getText().toString());
        // A long press offers to save the shown picture; it is copied under partner_wu/image on the card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((ViewPager) shown.findViewById(R.id.viewpager)).getChildAt(0).performLongClick();
        // The long press opens a dialog whose list offers save as its first choice.
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_listview);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        // The save finishes after the tap's first looper pass, so the toast that reports the saved
        // path is polled for.
        assertTrue(TestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("partner_wu/image/")));
        // The text after the toast's prefix is a path under the external storage root.
        File saved = new File(Environment.getExternalStorageDirectory(),
                String.valueOf(ShadowToast.getTextOfLatestToast()).substring("图片已保存到".length()));
        assertTrue(saved.getName(), saved.getName().endsWith(".png") && saved.length() > 0);

        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        WebActivity webActivity = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // WebActivity's view is a Tencent SDK WebView; getView() gives the platform WebView, whose
        // last loaded address is checked.
        assertEquals(base + "/api/rule", shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                webActivity.findViewById(R.id.web_view)).getView()).getLastLoadedUrl());
    }
}
