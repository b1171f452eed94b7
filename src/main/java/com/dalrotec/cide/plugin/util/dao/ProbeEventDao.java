package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.ProbeEventPo;

import java.util.List;

/**
 * In the implementation, findAll returns null on failure rather than an empty list. The del_flag
 * rules are the same as for plugin data.
 */
public interface ProbeEventDao {
	
	//查询探针产生的所有事件
	public List<ProbeEventPo> findAll();
	//根据插件id查询该插件所有事件
	public ProbeEventPo findByPluginId(String pluginId);
	//更新事件
	public void updatePluginEvent(ProbeEventPo pluginEvent);
	//添加事件
	public void addPluginEvent(ProbeEventPo pluginEvent);
	//删除事件
	public void delPluginEvent(ProbeEventPo pluginEvent);
	//删除有效或者失效数据
	public void delIneffective(int delFlag);
	//更新删除标志
	public void updateDelFlag();
}
