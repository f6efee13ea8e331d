/*
 * Turns per-activity lifecycle callbacks into app-level events by counting created and started
 * activities. A count going from 0 to 1 fires start or foreground, and a count dropping back to 0
 * fires background or exit. Listeners are sorted once by getOrder() in the constructor and called
 * in that order, with the activity that caused the change as the context.
 */
package com.rallevel.library.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Follows the app's activities and tells the listeners, in ascending getOrder(), when the app
 * starts (first activity created), comes to the foreground (first activity started), goes to the
 * background (last activity stopped) and exits (last activity destroyed).
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        int getOrder();

        void onAppStart(Context context);

        void onAppForeground(Context context);

        void onAppBackground(Context context);

        void onAppExit(Context context);
    }

    private final List<Listener> listeners;
    /**
     * Activities created and not yet destroyed, and activities started and not yet stopped; each
     * callback moves a count by exactly one.
     */
    private int createdCount = 0;
    private int startedCount = 0;

    public AppLifecycleCallbacks(Listener... listeners) {
        this.listeners = new ArrayList<>(Arrays.asList(listeners));
        // Collections.sort is stable, so listeners with equal orders keep the order they were
        // passed in; Integer.compare avoids the overflow a subtraction could give.
        Collections.sort(this.listeners, new Comparator<Listener>() {
            @Override
            public int compare(Listener a, Listener b) {
                return Integer.compare(a.getOrder(), b.getOrder());
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Post-increment tests the old count, so of two created activities only the first sees 0
        // and fires onAppStart.
        if (createdCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onAppStart(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onAppForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count: with A and B started the count is 2, stopping A
        // leaves 1, and stopping B leaves 0, which fires onAppBackground.
        if (--startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (--createdCount == 0) {
            for (Listener listener : listeners) {
                listener.onAppExit(activity);
            }
        }
    }
}
