/*
 * Keeps one version record per plugin id in the back-end table, built either from a PluginInfo at
 * plugin start-up or from a plain string map, and reads records back as maps. Both registerPlugin
 * overloads look the id up, insert the record when it is absent and otherwise update it. They
 * differ only in how the update timestamp is treated. Errors are logged and swallowed, and the
 * read methods return null on failure.
 */
package com.dalrotec.cide.plugin.util.service;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.bean.PluginVersionPo;
import com.dalrotec.cide.plugin.util.dao.PluginVersionDao;
import com.dalrotec.cide.plugin.util.dao.PluginVersionDaoImpl;
import com.dalrotec.cide.plugin.util.utils.BeanUtil;

import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class PluginVersionService {
	/**
	 * 日志类
	 */
	private static Logger logger = Logger.getLogger(PluginVersionService.class);

	/**
	 * One DAO per service instance; PluginRegistry creates a new service for each registration.
	 */
	private PluginVersionDao dao = new PluginVersionDaoImpl();

	public void registerPlugin(PluginInfo pluginInfo) {			
		try{
			// The lookup comes first; if it throws, nothing is written.
			PluginVersionPo pluginVersionOutPo = getInfo(pluginInfo.getId());
			PluginVersionPo pluginVersionInPo = convertPo(pluginInfo);
			if (pluginVersionOutPo == null) {
				logger.info("注册新插件");
				doSave(pluginVersionInPo);
			} else {
				// If the stored version matches, the stored update time is copied over, so
				// updateTs only moves when the version changes. For example, registering 1.0 over
				// 1.0 keeps the old time, while 1.1 over 1.0 gets the current time.
				if (pluginVersionOutPo.getPluginVersion().equals(pluginInfo.getVersion())) {
					logger.info("当前插件版本没有更新");
					pluginVersionInPo.setUpdateTs(pluginVersionOutPo.getUpdateTs());
				} else {
					logger.info("当前插件版本已经更新，用最新版本注册数据库");
				}
				doUpdate(pluginVersionInPo);
			}
		}catch(Exception e){
			logger.error("查询数据失败");
			e.printStackTrace();
		}

	}

	private PluginVersionPo getInfo(String pluginId) throws SQLException {
		return dao.findById(pluginId);
	}

	private void doSave(PluginVersionPo pluginVersionPo) {

		int count = dao.add(pluginVersionPo);
		// The completion message is logged only when exactly one row was affected; any other count
		// passes silently.
		if (count == 1) {
			logger.info("插件注册完成");
		}
	}

	private void doUpdate(PluginVersionPo pluginVersionPo) {
		int count = dao.update(pluginVersionPo);
		if (count == 1) {
			logger.info("插件版本更新完成");
		}

	}

	private PluginVersionPo convertPo(PluginInfo pluginInfo) {
		PluginVersionPo pluginVersionPo = new PluginVersionPo();
		pluginVersionPo.setPluginId(pluginInfo.getId());
		pluginVersionPo.setPluginVersion(pluginInfo.getVersion());
		pluginVersionPo.setAuthor(pluginInfo.getAuthor());
		pluginVersionPo.setLabel(pluginInfo.getLabel());
		pluginVersionPo.setDescription(pluginInfo.getNote());
		// Both timestamps take the current time, and registerPlugin may replace updateTs before
		// updating.
		pluginVersionPo.setUpdateTs(new Timestamp(System.currentTimeMillis()));
		pluginVersionPo.setCreateTs(new Timestamp(System.currentTimeMillis()));
		return pluginVersionPo;
	}

	public List<HashMap<String, Object>> getAllPlugins() {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try {
			for (PluginVersionPo po : dao.findAll()) {
				list.add(BeanUtil.transBean2Map(po));
			}
			return list;
		} catch (InvocationTargetException | IllegalAccessException | IntrospectionException e) {
			logger.error("Bean转化失败");
			e.printStackTrace();
		}
		// Reached only when a bean conversion fails.
		return null;
	}

	public HashMap<String, Object> getPlugin(String pluginId) {
		try {
			// Returns null if the lookup or the conversion throws.
			return BeanUtil.transBean2Map(dao.findById(pluginId));
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (InvocationTargetException | IllegalAccessException | IntrospectionException e) {
			logger.error("Bean转化失败");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Map-based variant that reads the keys pluginId, version, author, label and description; any
	 * missing key leaves its field null.
	 */
	public void registerPlugin(HashMap<String, String> map) {

		try{		
			PluginVersionPo pluginVersionPo = getInfo(map.get("pluginId"));
			PluginVersionPo registPo = convertToPo(map);
			if (pluginVersionPo == null) {
				logger.info("注册新插件");
				doSave(registPo);
			} else {			
				logger.info("当前插件版本已经更新，用最新版本注册数据库");
				doUpdate(registPo);
			}
		}catch(Exception e){
			logger.error("查询数据失败");
			e.printStackTrace();
		}
	}

	private PluginVersionPo convertToPo(HashMap<String, String> map) {
		PluginVersionPo pluginVersionPo = new PluginVersionPo();
		pluginVersionPo.setPluginId(map.get("pluginId"));
		pluginVersionPo.setPluginVersion(map.get("version"));
		pluginVersionPo.setAuthor(map.get("author"));
		pluginVersionPo.setLabel(map.get("label"));
		pluginVersionPo.setDescription(map.get("description"));
		pluginVersionPo.setUpdateTs(new Timestamp(System.currentTimeMillis()));
		pluginVersionPo.setCreateTs(new Timestamp(System.currentTimeMillis()));
		return pluginVersionPo;
	}
}
