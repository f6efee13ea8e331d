/*
 * Holds one mutable static size limit of 1024 * 1024 * 10 = 10485760.
 */
package com.rallevel.partner.ui;

public class CacheConfig
{
	public static long maxCacheSize = 1024 * 1024 * 10;
}
