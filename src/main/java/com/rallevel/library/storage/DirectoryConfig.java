/*
 * Describes one directory for DirectoryHolder: the name it is looked up by, its path under the
 * root, the mode that picks the base directory, and its expiry settings. Mode and expiry can be
 * changed after construction and default to external storage with no expiry.
 */
package com.rallevel.library.storage;

/**
 * One directory under the root path: its name, its path relative to the root (the name when
 * null), where it is kept (mode) and whether its files expire.
 */
public class DirectoryConfig {
    /** On external storage when it is mounted, else in the app's internal files directory. */
    public static final int MODE_EXTERNAL = 0;
    /** In the app's cache directory: the external one when storage is mounted, else the internal one. */
    public static final int MODE_CACHE = 1;

    private final String name;
    private final String path;
    private int mode = MODE_EXTERNAL;
    private boolean expirable = false;
    private long expireTime = 0L;

    public DirectoryConfig(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        // With a null path the name is also the path, so new DirectoryConfig("image", null) lives
        // in <root>/image.
        return path == null ? name : path;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isExpirable() {
        return expirable;
    }

    public void setExpirable(boolean expirable) {
        this.expirable = expirable;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Age in milliseconds after which a file in an expirable directory is deleted.
     */
    public void setExpireTime(long expireTime) {
        // If this is left at 0 on an expirable directory, the cutoff is the current time, so every
        // file last modified before init is deleted. A week is 604800000.
        this.expireTime = expireTime;
    }
}
