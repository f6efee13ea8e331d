/*
 * Shared helpers for the Robolectric tests: one stub server per JVM whose address is published as
 * the `partner.server` system property, a reset of static library state at the start of each test,
 * and helpers that move between screens and drive the main looper. A test calls server() first, so
 * the app builds its URLs against the stub, then uses startMain, next and comeBack to walk through
 * screens. idleUntil and settle make the test wait for answers that arrive on OkHttp's background
 * threads. The controllers map links each activity that next built to its controller, so comeBack
 * can replay that activity's lifecycle.
 */
package com.rallevel.partner;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallevel.partner.http.ApiClient;
import com.rallevel.partner.ui.MainActivity;
import com.rallevel.partner.ui.StartupActivity;
import com.rallevel.partner.ui.login.LoginBean;
import com.rallevel.partner.util.AppPrefs;
import com.rallevel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: the stub server, the setting that points the app at it, and looper idling. */
public final class TestSupport {
    /**
     * Granted before the splash is built, so the splash goes on without a permission prompt;
     * grantStartPermissions applies them.
     */
    public static final String[] START_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Created lazily by the first server() call and then kept for the rest of the JVM; nothing
     * here stops it.
     */
    private static StubServer server;
    /**
     * Each test gets a new Application, so when this reference differs from the current one, this
     * is the first server() call of a new test.
     */
    private static Application lastApplication;
    /**
     * Weak keys let activities from finished tests be collected. Only activities built by next are
     * stored, so comeBack on any other activity finds null here and fails.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private TestSupport() {
    }

    /**
     * Started once per JVM; the app reads the setting when it builds its URLs. On a test's first
     * call it also clears what earlier tests left in static state: the EventBus that their screens
     * stay registered with, and ButterKnife's click debouncing, whose re-enable runnable their
     * looper may have dropped.
     */
    public static synchronized StubServer server() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != lastApplication) {
            lastApplication = app;
            try {
                // Forcing the static flag back to true makes clicks work again, even if an earlier
                // test's looper dropped the runnable that would have re-enabled them.
                java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
                enabled.setAccessible(true);
                enabled.setBoolean(null, true);
                // Clearing the default instance makes the next EventBus.getDefault() build a fresh
                // bus, so screens from earlier tests no longer receive events.
                java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            } catch (ReflectiveOperationException e) {
                // Any reflection failure fails the test at once instead of letting it run on stale
                // static state.
                throw new AssertionError(e);
            }
        }
        if (server == null) {
            server = StubServer.start();
            // The property is set only here, so the app must not build its URLs before the first
            // server() call.
            System.setProperty("partner.server", server.url());
        }
        return server;
    }

    /** Stores the server's login data as LoginPresenter does after a successful login. */
    public static LoginBean logIn(JsonObject loginData) {
        // Gson fills the bean from the login JSON; its fields are then copied one by one into
        // AppPrefs.
        LoginBean bean = new Gson().fromJson(loginData, LoginBean.class);
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setLoginBean(bean);
        prefs.setUserId(bean.userId);
        prefs.setToken(bean.token);
        prefs.setTrueName(bean.trueName);
        prefs.setUserLevel(bean.userLevel);
        return bean;
    }

    /**
     * A later run of the app: the splash passes with its permissions granted, opens the main screen,
     * and the tab with the given id is tapped. Returns once the answers to the loads that this
     * started have landed, so that none of them comes in after the test's next steps.
     */
    public static MainActivity startMain(int tabId) {
        // Sets the guide flag so the splash acts as it does on a later run of the app.
        AppPrefs.getInstance().setGuide(true);
        grantStartPermissions();
        StartupActivity splash = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Moves the main looper's clock forward by 1.5 s so the splash's delayed step runs and
        // starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        MainActivity main = next(splash);
        click(main, tabId);
        settle();
        return main;
    }

    /** Idles the main looper, letting background threads run, until the condition holds (at most ~10 s). */
    public static boolean idleUntil(BooleanSupplier condition) {
        // 200 rounds with a 50 ms sleep cap the wait at about 10 s. The condition is checked after
        // each idle, so the method returns as soon as it holds. An interrupt only restores the
        // thread's flag, and the loop keeps going.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Idles until no call to the server has run for a few polls in a row, so that late answers have landed. */
    public static void settle() {
        // The dispatcher of the app's shared OkHttp client knows how many calls are running at
        // this moment.
        okhttp3.Dispatcher calls = ApiClient.getInstance(RuntimeEnvironment.getApplication()).getOkHttpClient().dispatcher();
        int[] quiet = {0};
        // quiet counts polls in a row that found no running call, and any running call resets it
        // to 0. For example, the counts 0,0,1,0,0,0,0 give quiet 1,2,0,1,2,3,4, and the last poll
        // ends the wait. The result of idleUntil is ignored, so after about 10 s settle returns
        // even if calls never stop.
        idleUntil(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 4);
    }

    public static void grantStartPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(START_PERMISSIONS);
    }

    /** Builds and shows the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started activity is built
        // only once; null means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // The class to build is loaded by the name in the intent's component.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and makes it visible, and
            // the original intent is passed to it.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            // Idling runs any work the new screen posted while it started, before the caller looks
            // at it.
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to a screen that {@link #next} showed, after another screen covered it. */
    public static void comeBack(Activity activity) {
        // Replays what a covered activity goes through when it is shown again: pause, stop, then
        // restart and resume.
        controllers.get(activity).pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the verify dialog's image has been loaded from the server, and returns its code. */
    public static String captcha(String mobile, String verifyType) {
        // The code is known on the server only after the app has fetched the image. server() is
        // asked again on each poll, and the result is null if the image never loads within about
        // 10 s.
        idleUntil(() -> server().captchaCode(mobile, verifyType) != null);
        return server().captchaCode(mobile, verifyType);
    }

    /** Types into the field with the given id. */
    public static void type(Activity activity, int id, String text) {
        ((android.widget.TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the handler's posted work before the test's next step.
     */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
