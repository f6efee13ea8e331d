package com.rallevel.partner.storage;

import com.rallevel.partner.util.FileUtils;

/**
 * util.FileUtils under its other name (getFile).
 */
public class StorageUtils extends FileUtils {
}
