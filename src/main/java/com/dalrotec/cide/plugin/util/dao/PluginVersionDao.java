package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.PluginVersionPo;

import java.sql.SQLException;
import java.util.List;

public interface PluginVersionDao {

    List<PluginVersionPo> findAll();

    PluginVersionPo findById(String id) throws SQLException;

    int add(PluginVersionPo pluginData);

    int addList(List<PluginVersionPo> pluginDatas);

    int update(PluginVersionPo pluginVersionPo);

}
