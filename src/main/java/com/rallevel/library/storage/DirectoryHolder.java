/*
 * During init, builds a map from name to File out of the manager's configs, and answers lookups
 * from that map. A lookup returns null until init has succeeded for that name.
 */
package com.rallevel.library.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the manager's directories and hands them out by name.
 */
public class DirectoryHolder {
    private final BaseDirectoryManager manager;
    private final Map<String, File> directories = new HashMap<>();

    public DirectoryHolder(BaseDirectoryManager manager) {
        this.manager = manager;
    }

    /**
     * Creates every configured directory that does not exist yet and deletes the expired files of
     * the expirable ones. Returns false when a directory cannot be created.
     */
    public boolean init() {
        // Clearing first drops entries from an earlier run. If a later directory fails, only the
        // configs before it are in the map when false is returned.
        directories.clear();
        for (DirectoryConfig config : manager.getDirectoryConfigs()) {
            File dir = new File(manager.getRootDir(config.getMode()), config.getPath());
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            if (config.isExpirable()) {
                // The cutoff is now minus the expiry: with a one-hour expiry at time T, files last
                // modified before T − 3600000 ms are deleted.
                deleteExpired(dir, System.currentTimeMillis() - config.getExpireTime());
            }
            directories.put(config.getName(), dir);
        }
        return true;
    }

    public File getDirectory(String name) {
        return directories.get(name);
    }

    /**
     * Recurses into subdirectories but deletes only files, so the folders stay. listFiles gives
     * null for an unreadable directory, and failed deletes are not reported.
     */
    private static void deleteExpired(File dir, long before) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteExpired(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }
}
