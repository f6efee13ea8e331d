package com.rallevel.partner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.guide.GuideActivity;
import com.rallevel.partner.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The start path: splash, permissions, guide on a first run, main screen after it. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private StartupActivity splash() {
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return splash;
    }

    @Test
    public void firstRunGoesThroughPermissionsAndGuideToMain() {
        StartupActivity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("the splash asks for its permissions after 1.5 s", request);
        assertEquals(100, request.requestCode);
        TestSupport.grantStartPermissions();
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(100, request.requestedPermissions, granted);

        GuideActivity guide = TestSupport.next(splash);
        assertNotNull(guide);
        assertTrue(splash.isFinishing());
        assertTrue("the guide flag is set at once", AppPrefs.getInstance().isGuide());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View button = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View btn = pager.getChildAt(i).findViewById(R.id.tv_btn);
            if (btn != null && btn.getVisibility() == android.view.View.VISIBLE) {
                button = btn;
            }
        }
        assertNotNull("the last guide page shows its button", button);
        button.performClick();
        assertTrue(guide.isFinishing());
        MainActivity main = TestSupport.next(guide);
        assertNotNull(main);
    }

    @Test
    public void laterRunGoesStraightToMain() {
        AppPrefs.getInstance().setGuide(true);
        TestSupport.grantStartPermissions();
        StartupActivity splash = splash();
        assertTrue(TestSupport.next(splash) instanceof MainActivity);
    }

    @Test
    public void deniedPermissionOpensSettingsAndCloses() {
        StartupActivity splash = splash();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_DENIED;
        }
        splash.onRequestPermissionsResult(100, request.requestedPermissions, results);
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertTrue(splash.isFinishing());
    }
}
