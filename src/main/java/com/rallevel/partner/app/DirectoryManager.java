/*
 * Gives the base storage manager the app's directory list: log, crash, image and cache. Each
 * directory uses the mode that its type defines, and only the cache directory is marked as
 * expiring.
 */
package com.rallevel.partner.app;

import android.content.Context;

import com.rallevel.library.storage.BaseDirectoryManager;
import com.rallevel.library.storage.DirectoryConfig;
import com.rallevel.library.storage.DirectoryType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * @description: 目录管理者
 */
public class DirectoryManager extends BaseDirectoryManager {

    DirectoryManager(Context context, String rootPath) {
        super(context, rootPath);
    }

    @Override
    protected Collection<DirectoryConfig> getDirectoryConfigs() {
        ArrayList<DirectoryConfig> list = new ArrayList<>();
        list.add(createConfig(DirectoryType.log));
        list.add(createConfig(DirectoryType.crash));
        list.add(createConfig(DirectoryType.image));
        list.add(createConfig(DirectoryType.cache));
        return list;
    }

    private DirectoryConfig createConfig(DirectoryType name) {
        // The directory name is the enum constant's name, for example "cache" for
        // DirectoryType.cache.
        DirectoryConfig config = new DirectoryConfig(name.name(), null);
        config.setMode(name.getMode());
        // Only the cache type gets an expiry; the other three types keep whatever DirectoryConfig
        // sets by default.
        if (name.equals(DirectoryType.cache)) {
            config.setExpirable(true);
            config.setExpireTime(86400000L);  // 86400000ms 即一天
        }
        return config;
    }
}
