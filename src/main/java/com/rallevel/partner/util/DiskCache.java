/*
 * Stores and reads text entries in a DiskLruCache, in a directory chosen from the app's external
 * or internal cache. The cache object is static and shared by all instances. Each constructor
 * closes the cache already open and opens a new one for its own directory, so the latest DiskCache
 * constructed decides which directory every instance reads and writes. Keys are hashed to MD5 hex
 * before use, and each entry holds one value at index 0.
 */
package com.rallevel.partner.util;

import android.content.Context;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.rallevel.partner.ui.CacheConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class DiskCache {
    private static DiskLruCache cache = null;
    private DiskLruCache.Snapshot snapshot = null;
    private DiskLruCache.Editor editor = null;

    public DiskCache(Context context, String parentDir) {
        try {
            if (cache != null) {
                cache.close();
                cache = null;
            }
            File cacheDir = getCacheFile(context, parentDir);
            // Passing the app version code makes DiskLruCache discard stored entries after a
            // version change, and the value count of 1 is why streams use index 0. On IOException
            // the cache field is left null.
            cache = DiskLruCache.open(cacheDir, AppUtils.getVersionCode(context), 1, CacheConfig.maxCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File getCacheFile(Context context, String parentDir) {
        String cachePath;
        // The external cache is used when storage is mounted or built in, unless
        // getExternalCacheDir returns null; otherwise the internal cache is used. For example,
        // with removable storage unmounted, entries go under getCacheDir()/parentDir.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (null == context.getExternalCacheDir()) {
                cachePath = context.getCacheDir().getPath();
            } else {
                cachePath = context.getExternalCacheDir().getPath();
            }

        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + parentDir);
    }

    private DiskLruCache.Editor getEditor(String key) throws IOException {
        // Hashing keeps keys within the lowercase letters and digits DiskLruCache accepts.
        // openStream applies the same hash, so put and get address the same entry.
        key = Md5Utils.md5(key);
        if (cache != null) {
            editor = cache.edit(key);
        }
        return editor;

    }

    private DiskLruCache.Snapshot getSnapshot(String key) {
        if (cache != null) {
            try {
                snapshot = cache.get(key);
                System.out.println(cache);
                System.out.println(snapshot);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(e.getMessage());
            }
        }
        return snapshot;
    }

    public void put(String key, String text) {
        DiskLruCache.Editor editor = null;
        BufferedWriter out = null;
        try {
            editor = getEditor(key);
            if (editor == null) {
                // edit returns null while another edit of the same entry is open; put then returns
                // without writing the text.
                return;
            }
            OutputStream outputStream = editor.newOutputStream(0);
            out = new BufferedWriter(new OutputStreamWriter(outputStream));
            out.write(text);
            out.flush();
            // Commit makes the written value visible to get. On IOException the edit is aborted
            // instead, so no partial entry is published.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String get(final String key) {
        String content = null;
        final InputStream stream = openStream(key);
        if (stream != null) {
            try {
                content = readStream(stream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the entry is missing or reading it fails.
        return content;
    }

    /**
     * 从输入流中读出文本
     */
    private String readStream(InputStream in) throws IOException {
        BufferedReader bufReader;
        String temString;
        StringBuilder sb = new StringBuilder();
        bufReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

        // readLine drops line terminators, so stored text "a\nb" comes back as "ab".
        while ((temString = bufReader.readLine()) != null) {
            sb.append(temString);
        }
        return sb.toString();
    }

    /**
     * 从缓存中获取输入流
     */
    private InputStream openStream(String key) {
        key = Md5Utils.md5(key);
        InputStream stream = null;
        DiskLruCache.Snapshot snapshot = getSnapshot(key);
        if (snapshot != null) {
            stream = snapshot.getInputStream(0);
        }
        return stream;
    }
}
