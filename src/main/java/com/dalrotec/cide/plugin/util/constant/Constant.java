/*
 * Holds runtime settings read from JVM system properties.
 */
package com.dalrotec.cide.plugin.util.constant;

public class Constant {

	//CIDE安装目录，即程序的工作目录
	public static final String ECLIPSE_PATH = System.getProperty("user.dir");

	//cide-u-probe服务器地址，可由系统属性cide.probe.url指定
	public static String getProbeUrl() {
		// Read on each call, so setting the property later still takes effect.
		return System.getProperty("cide.probe.url", "http://203.0.113.10:9090/cide-u-probe");
	}
}
