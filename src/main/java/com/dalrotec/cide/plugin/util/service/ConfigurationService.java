/*
 * Loads a properties file from a path into a new Properties object.
 */
package com.dalrotec.cide.plugin.util.service;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ConfigurationService {

	/**
	 * 读取配置文件
	 * @param path 配置文件路径
	 * @return 配置文件中的属性
	 * @throws IOException
	 */
	public Properties readConfigFile(String path) throws IOException {
		Properties prop = new Properties();
		// A UTF-8 reader is used because Properties.load on a raw stream assumes ISO-8859-1; the
		// file is closed even if loading fails.
		try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
			prop.load(reader);
		}
		return prop;
	}
}
