/*
 * Lazily created singleton that registers a plugin by handing it to a new PluginVersionService on
 * every call.
 */
package com.dalrotec.cide.plugin.util.plugin;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.service.PluginVersionService;

public class PluginRegistry {
	/**
	 *  插件数据保存至后台数据库
	 * @param pluginInfo
	 */
	public void register(PluginInfo pluginInfo){
		PluginVersionService pluginVersionService = new PluginVersionService();
		pluginVersionService.registerPlugin(pluginInfo);
	}
	public static PluginRegistry instance = null;
	/**
	 * 获取 PluginRegistry 实例
	 * 
	 * @return PluginRegistry
	 */
	public static synchronized PluginRegistry getPluginRegistry() {
		if (instance == null) {
			instance = new PluginRegistry();
		}
		return instance;
	}

}
