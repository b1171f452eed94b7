/*
 * Contract for plugins: an init step and access to their PluginInfo.
 */
package com.dalrotec.cide.plugin.util.plugin;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;

public interface IPlugin {
	
	public void init();
	
	public PluginInfo getPluginInfo();
}
