package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.PluginVersionPo;

import java.sql.SQLException;
import java.util.List;

/**
 * findById returns null when no row matches and rethrows database errors. The int methods return 0
 * on failure.
 */
public interface PluginVersionDao {

    List<PluginVersionPo> findAll();

    PluginVersionPo findById(String id) throws SQLException;

    int add(PluginVersionPo pluginVersionPo);

    int addList(List<PluginVersionPo> pluginVersionPos);

    int update(PluginVersionPo pluginVersionPo);

}
