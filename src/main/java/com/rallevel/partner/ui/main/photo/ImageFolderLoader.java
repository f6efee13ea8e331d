/*
 * Queries the device's MediaStore image table through the support LoaderManager and turns the
 * resulting cursor into a folder list for the photo picker. startLoading starts loader 0; the
 * LoaderManager then calls onCreateLoader and later onLoadFinished, and buildFolders groups every
 * image by its parent directory before handing the list to the listener. The listener is not
 * called when the cursor is null or empty.
 */
package com.rallevel.partner.ui.main.photo;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:用于扫描内存卡图片
 */
public class ImageFolderLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private Context context;
    private OnFoldersLoadedListener listener;

    private LoaderManager loaderManager;

    /**
     * Set after the first cursor has been grouped; later cursors still fill the all-images list
     * but skip grouping by folder, so only that one entry is delivered.
     */
    private boolean loaded = false;


    /**
     * Column order matters: buildFolders reads the columns by index, 0 for the file path, 1 for
     * the display name, 2 for the date added and 4 for the size.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.SIZE
    };


    public ImageFolderLoader(FragmentActivity activity, OnFoldersLoadedListener listener) {
        this.context = activity;
        this.loaderManager = activity.getSupportLoaderManager();
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0 returns every external image, newest added first; loader 1 keeps only rows
        // whose file path contains the path string from args, so args must then be non-null.
        if (id == 0) {
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, PROJECTION[2] + " DESC");
        } else if (id == 1) {
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, PROJECTION[0] + " like ?",
                    new String[]{"%" + args.getString("path") + "%"}, PROJECTION[2] + " DESC");
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        buildFolders(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void buildFolders(Loader<Cursor> loader, Cursor data) {
        if (data != null && data.getCount() > 0) {
            List<PhotoInfo> photoList = new ArrayList<>();
            List<FolderInfo> folders = new ArrayList<>();
            data.moveToFirst();
            do {
                String path = data.getString(data.getColumnIndexOrThrow(PROJECTION[0]));
                String name = data.getString(data.getColumnIndexOrThrow(PROJECTION[1]));
                long dateTime = data.getLong(data.getColumnIndexOrThrow(PROJECTION[2]));
                data.getInt(data.getColumnIndexOrThrow(PROJECTION[4]));

                PhotoInfo photoInfo = new PhotoInfo(path, name, dateTime);
                photoList.add(photoInfo);

                if (loaded) {
                    continue;
                }

                // The photo's parent directory names the folder; a temporary FolderInfo is built
                // and compared by name and path against the folders already found.
                File photoFile = new File(path);
                File folderFile = photoFile.getParentFile();
                FolderInfo folderInfo = new FolderInfo();
                folderInfo.name = folderFile.getName();
                folderInfo.path = folderFile.getAbsolutePath();
                folderInfo.cover = photoInfo;

                // The first photo seen for a directory becomes its cover, and because of the sort
                // order that is its newest; later photos are appended to that folder's list. Each
                // lookup scans the whole folder list.
                if (!folders.contains(folderInfo)) {
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    photoInfoList.add(photoInfo);
                    folderInfo.photos = photoInfoList;
                    folders.add(folderInfo);
                } else {
                    // Update
                    FolderInfo f = folders.get(folders.indexOf(folderInfo));
                    f.photos.add(photoInfo);
                }
            } while (data.moveToNext());

            loaded = true;

            // The all-images entry has no path, is preselected and is inserted first, so index 0
            // of the delivered list holds every photo.
            FolderInfo allFolder = new FolderInfo();
            allFolder.name = "全部图片";
            allFolder.selected = true;
            allFolder.photos = photoList;
            folders.add(0, allFolder);

            if (listener != null) {
                listener.onFoldersLoaded(folders);
            }
        }

    }

    public ImageFolderLoader startLoading() {
        // initLoader reuses an existing loader with id 0 if there is one, which can deliver its
        // cached cursor instead of running a new query.
        loaderManager.initLoader(0, null, this);
        return this;
    }

    public interface OnFoldersLoadedListener {
        void onFoldersLoaded(List<FolderInfo> folderInfoList);
    }

}
