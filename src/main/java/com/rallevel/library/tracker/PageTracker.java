/*
 * Stores the fully qualified class name of each resumed page in a volatile static and logs it at
 * INFO through ErrorLogger under the tag PageTracker.
 */
package com.rallevel.library.tracker;

import com.rallevel.library.log.ErrorLogger;

/**
 * Keeps track of the page the user is on: each resumed page becomes the current one and is logged.
 */
public final class PageTracker {
    private static volatile String currentPage;

    private PageTracker() {
    }

    public static void onResume(Class<?> page) {
        currentPage = page.getName();
        ErrorLogger.log("PageTracker", "onResume %s", currentPage);
    }
}
