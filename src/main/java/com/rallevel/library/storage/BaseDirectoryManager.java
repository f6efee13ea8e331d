/*
 * Subclasses supply the directory configs. getRootDir, which DirectoryHolder calls, turns a
 * config's mode into a base directory and appends the fixed root path to it.
 */
package com.rallevel.library.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Collection;

/**
 * Says which directories the app keeps under its root path, and where the root is for each mode.
 */
public abstract class BaseDirectoryManager {
    private final Context context;
    private final String rootPath;

    public BaseDirectoryManager(Context context, String rootPath) {
        this.context = context;
        this.rootPath = rootPath;
    }

    protected abstract Collection<DirectoryConfig> getDirectoryConfigs();

    /**
     * The root directory for a mode: on external storage while it is mounted, else inside the app's
     * own storage.
     */
    File getRootDir(int mode) {
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File base;
        if (mode == DirectoryConfig.MODE_CACHE) {
            // getExternalCacheDir can return null, so that case and the unmounted case both fall
            // back to the internal cache. For example, rootPath "app" in cache mode on mounted
            // storage gives <external cache>/app.
            base = mounted ? context.getExternalCacheDir() : null;
            if (base == null) {
                base = context.getCacheDir();
            }
        } else {
            base = mounted ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        }
        return new File(base, rootPath);
    }
}
