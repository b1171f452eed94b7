/*
 * Declares storage operations for plugin data records, including a delete flag that lets rows be
 * marked in bulk and later purged by flag value.
 */
package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.PluginDataPo;

import java.util.List;

public interface PluginDataDao {

	//添加插件数据
	public void add(PluginDataPo pluginData);
	//删除插件数据
	public void delete(PluginDataPo pluginData);
	//查询所有数据
	public List<PluginDataPo> findAll();
	//更新数据
	public void update(PluginDataPo pluginData);
	//删除有效或者失效数据
	public void delIneffective(int delFlag);
	//更新删除标志
	public void updateDelFlag();
	//添加集合
	public void addList(List<PluginDataPo> pluginDatas);
	//根据插件id查询数据
	public PluginDataPo findByPluginId(String pluginId);
}
