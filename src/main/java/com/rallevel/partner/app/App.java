/*
 * Builds the App singleton on the first call, sets up its storage directories under the root name
 * "partner", and returns whether that setup worked.
 */
package com.rallevel.partner.app;

import android.content.Context;

import com.rallevel.library.BaseApp;
import com.rallevel.library.storage.DirectoryHolder;

/**
 * @description: 应用的辅助类
 */
public class App extends BaseApp {
    private static boolean initialized = false;
    private DirectoryHolder directory = null;

    private App(Context application) {
        super(application);
    }

    public static boolean getInstance(Context context) {
        if (!initialized) {
            instance = new App(context);
            // If setup fails, initialized stays false, so the next getInstance call creates a new
            // App and tries the storage setup again.
            initialized = ((App) instance).initStorage();
        }
        return initialized;
    }

    private boolean initStorage() {
        DirectoryHolder dir = new DirectoryHolder(new DirectoryManager(getContext(), "partner"));
        if (!dir.init()){
            return false;
        }
        register("dir", dir);
        directory = dir;
        return true;
    }

    @Override
    public DirectoryHolder getDirectoryHolder() {
        return directory;
    }
}
