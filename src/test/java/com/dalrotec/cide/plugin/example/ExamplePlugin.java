/*
 * Example plugin whose constructors only fill a PluginInfo (id, version, fixed label, author and
 * note) and pass it to setPluginInfo. The no-argument form uses PLUGIN_ID and version 1.0.0, and
 * the tests use the two-argument form to get unique ids.
 */
package com.dalrotec.cide.plugin.example;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.plugin.DalrotecAbstractUIPlugin;

/**
 * 示例插件：继承DalrotecAbstractUIPlugin，并设置插件信息
 */
public class ExamplePlugin extends DalrotecAbstractUIPlugin {

	public static final String PLUGIN_ID = "com.dalrotec.cide.plugin.example";

	public ExamplePlugin() {
		this(PLUGIN_ID, "1.0.0");
	}

	public ExamplePlugin(String id, String version) {
		PluginInfo pluginInfo = new PluginInfo();
		pluginInfo.setId(id);
		pluginInfo.setVersion(version);
		pluginInfo.setLabel("示例插件");
		pluginInfo.setAuthor("dalrotec");
		pluginInfo.setNote("cide-plugin-util的使用示例");
		setPluginInfo(pluginInfo);
	}
}
