/*
 * Lists the storage directories. BaseApp looks them up by name(), so renaming a constant changes
 * the key the holder's configs must use; getMode gives each one's DirectoryConfig mode.
 */
package com.rallevel.library.storage;

/**
 * The app's storage directories. Each is named after its constant and lives under the root path;
 * the mode says whether it is kept on external storage or in the app's cache directory.
 */
public enum DirectoryType {
    log(DirectoryConfig.MODE_EXTERNAL),
    crash(DirectoryConfig.MODE_EXTERNAL),
    image(DirectoryConfig.MODE_EXTERNAL),
    cache(DirectoryConfig.MODE_CACHE);

    private final int mode;

    DirectoryType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
