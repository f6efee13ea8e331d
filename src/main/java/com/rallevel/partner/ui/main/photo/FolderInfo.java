/*
 * Describes one image folder: its name, directory path, cover photo, the photos it holds and
 * whether it is the folder currently chosen.
 */
package com.rallevel.partner.ui.main.photo;

import java.util.List;

public class FolderInfo {
    public String name;
    public String path;
    public PhotoInfo cover;
    public List<PhotoInfo> photos;
    public boolean selected = false;


    /**
     * Equality and hash use only name and path, so ImageFolderLoader's contains and indexOf find
     * an existing folder for any photo from the same directory, whatever its cover, photos or
     * selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FolderInfo that = (FolderInfo) o;
        return (name != null ? name.equals(that.name) : that.name == null)
                && (path != null ? path.equals(that.path) : that.path == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FolderInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", photoInfo=" + cover +
                ", photoInfoList=" + photos +
                '}';
    }
}
