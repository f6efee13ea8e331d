/*
 * Keeps one app-wide instance in a static field and gives access to its context and its
 * DirectoryHolder. The static directory getters all read that instance, so it must be assigned and
 * its holder initialised before they run. A DirType request is first turned into a DirectoryType,
 * and that constant's name is the key looked up in the holder.
 */
package com.rallevel.library;

import android.content.Context;

import com.rallevel.library.storage.DirType;
import com.rallevel.library.storage.DirectoryHolder;
import com.rallevel.library.storage.DirectoryType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's singleton helper: holds the application context, the components registered
 * by name, and gives static access to the storage directories of the subclass's holder.
 */
public abstract class BaseApp {
    /**
     * Nothing in this class assigns it; getInstance returns null, and the static getters throw
     * NullPointerException, until it is set.
     */
    protected static BaseApp instance;

    private final Context context;
    private final Map<String, Object> components = new HashMap<>();

    protected BaseApp(Context context) {
        this.context = context;
    }

    public static BaseApp getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Registers a component under a name; a later registration under the same name replaces it.
     */
    public void register(String name, Object component) {
        components.put(name, component);
    }

    public abstract DirectoryHolder getDirectoryHolder();

    /**
     * The directory of the given type, as created by the holder's init().
     */
    public static File getDirectory(DirectoryType type) {
        // The key is the constant's name, so DirectoryType.image looks up "image"; the holder's
        // configs must use those names, and the result is null before init or for a type with no
        // config.
        return instance.getDirectoryHolder().getDirectory(type.name());
    }

    public static File getDirectory(DirType type) {
        return getDirectory(type.getType());
    }

    public static String getDirPath(DirType type) {
        return getDirectory(type).getAbsolutePath();
    }
}
