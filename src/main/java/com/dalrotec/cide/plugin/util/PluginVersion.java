/*
 * Static entry points for plugin registration and lookup, each forwarding directly to one
 * PluginVersionService that is created when the class loads and shared by every call.
 */
package com.dalrotec.cide.plugin.util;

import com.dalrotec.cide.plugin.util.service.PluginVersionService;

import java.util.HashMap;
import java.util.List;

public class PluginVersion {

    private static PluginVersionService service = new PluginVersionService();

    //根据插件id获取插件信息
    public static HashMap<String, Object> getPluginInfo(String pluginId){
        return service.getPlugin(pluginId);
    }

    //获取所有插件信息
    public static List<HashMap<String, Object>> getAllPluginInfo(){
        return service.getAllPlugins();
    }
    //注册插件信息
    public static void registerPlugin(HashMap<String, String> map){
        service.registerPlugin(map);
    }
}
