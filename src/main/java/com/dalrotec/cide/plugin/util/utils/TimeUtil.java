/*
 * Wraps the system clock, returning milliseconds since the Unix epoch.
 */
package com.dalrotec.cide.plugin.util.utils;

public class TimeUtil {

	/**
	 * 获取当前时间（毫秒）
	 */
	public static long getCurrentTimeMillis() {
		return System.currentTimeMillis();
	}
}
