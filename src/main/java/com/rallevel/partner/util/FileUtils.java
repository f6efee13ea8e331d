/*
 * Returns a File for fileName under a partner_wu folder, on external storage when it is mounted
 * and in the data directory otherwise. It creates the folders but not the file.
 */
package com.rallevel.partner.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * 获取文件
     *
     * @param fileName 文件名
     * @param dir      子目录
     */
    public static File getFile(String fileName, String dir) {
        String state = Environment.getExternalStorageState();
        File storeDir;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //有存储的SDCard
            storeDir = Environment.getExternalStorageDirectory();
        } else {
            storeDir = Environment.getDataDirectory();
        }

        File target = new File(storeDir, "partner_wu");
        // A plain file already at that path is deleted so the directory can be created in its
        // place.
        if (!target.isDirectory()) {
            target.delete();
            target.mkdirs();
        }

        if (!target.exists()) {
            target.mkdirs();
        }

        // With a null dir the file sits directly in partner_wu.
        if (dir != null) {
            target = new File(target, dir);
        }

        if (!target.exists()) {
            target.mkdirs();
        }
        return new File(target, fileName);
    }
}
