/*
 * Aliases directory types: each constant wraps the DirectoryType it maps to, and BaseApp resolves
 * a DirType through getType().
 */
package com.rallevel.library.storage;

/**
 * Short name for a {@link DirectoryType}; each constant stands for the directory type of the same
 * name.
 */
public enum DirType {
    image(DirectoryType.image);

    private final DirectoryType type;

    DirType(DirectoryType type) {
        this.type = type;
    }

    public DirectoryType getType() {
        return type;
    }
}
