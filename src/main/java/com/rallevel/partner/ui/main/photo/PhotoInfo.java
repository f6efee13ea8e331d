/*
 * Holds one photo's path, name and time, plus a selected flag set from outside. Equality and
 * hashing use only name and path, so entries that differ only in time or selection compare equal
 * and hash alike.
 */
package com.rallevel.partner.ui.main.photo;

public class PhotoInfo {
    public String path;
    public String name;
    public long time;
    public boolean selected = false;

    public PhotoInfo(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public String toString() {
        return "PhotoInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", time=" + time +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        PhotoInfo photoInfo = (PhotoInfo) o;

        // Fields are compared null-safely: two null names count as equal, but a null name and a
        // non-null name do not.
        return (name != null ? name.equals(photoInfo.name) : photoInfo.name == null)
                && (path != null ? path.equals(photoInfo.path) : photoInfo.path == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }
}
