/*
 * Relative config directory and file name; Configuration swaps the "//" separators for
 * File.separator.
 */
package com.dalrotec.cide.plugin.util.constant;

public class PropertyConstant {

	//配置文件所在目录及文件名
	public static final String DALROTEC_CONFIG = "dalrotec//config//";
	public static final String DALROTEC_CONFIG_FILE = "config.properties";
}
