/*
 * Records plugin events as rows in a local table and forwards all pending rows to the probe
 * server. saveEvent writes one row per call through doSave, built from the event code, the
 * PluginInfo and the local IP and MAC. dealEvent calls doSend, which posts the rows as JSON and
 * flags them only after a 200 reply. Each call creates its own DAO, and failures inside the try
 * blocks are logged or printed instead of thrown.
 */
package com.dalrotec.cide.plugin.util.service;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.bean.ProbeEventPo;
import com.dalrotec.cide.plugin.util.constant.Constant;
import com.dalrotec.cide.plugin.util.dao.ProbeEventDao;
import com.dalrotec.cide.plugin.util.dao.ProbeEventDaoImpl;
import com.dalrotec.cide.plugin.util.utils.HttpUtil;
import com.dalrotec.cide.plugin.util.utils.JsonUtil;
import com.dalrotec.cide.plugin.util.utils.SystemUtil;
import com.dalrotec.cide.plugin.util.utils.TimeUtil;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ProbeEventService {

	private static Logger logger = Logger.getLogger(ProbeEventService.class);

	/**
	 * 送信接口
	 */
	public void dealEvent() {
		logger.info("@@@@@@@@@@@@@@probeEvent送信开始");
		doSend();
		logger.info("@@@@@@@@@@@@@@probeEvent送信结束");

	}

	/**
	 * 存储接口
	 * @param event
	 * @param pluginInfo
	 */
	public void saveEvent(String event,PluginInfo pluginInfo) {
		logger.info("++++++++++++++存储插件信息开始");
		doSave(event, pluginInfo);
		logger.info("++++++++++++++存储插件信息结束");
	}
	
	/**
	 * 插件信息（事件）保存至数据库
	 * 
	 * @param eventCode
	 * @param pluginInfo
	 */
	public void doSave(String eventCode,PluginInfo pluginInfo) {
		ProbeEventDao probeEventDao = new ProbeEventDaoImpl();
		ProbeEventPo probeEventPo = new ProbeEventPo();
		try {
			probeEventPo.setEventId(eventCode);
			// The plugin id, not the event code, is stored as the event category; the code goes in
			// the event id.
			probeEventPo.setEventCategory(pluginInfo.getId());
			probeEventPo.setIpAddress(SystemUtil.getLocalIp());
			probeEventPo.setMacAddress(SystemUtil.getLocalMac());
			probeEventPo.setVersion(pluginInfo.getVersion());
			probeEventPo.setLabel(pluginInfo.getLabel());
			probeEventPo.setAuth(pluginInfo.getAuthor());
			probeEventPo.setDescription(pluginInfo.getNote());
			probeEventPo.setOperator(pluginInfo.getOperator());
			// New rows start with delFlag 0, and doSend calls updateDelFlag only after a
			// successful post.
			probeEventPo.setDelFlag(0);
			probeEventPo.setCreateTs(TimeUtil.getCurrentTimeMillis());
			probeEventDao.addPluginEvent(probeEventPo);

		} catch (UnknownHostException e) {
			logger.error("地址获取失败");
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("保存探针事件信息失败");
			e.printStackTrace();
		}
	}
	
	/*
	 * 通过HTTP请求将事件发送至服务端
	 */
	public void doSend() {
		ProbeEventDao probeEventDao = new ProbeEventDaoImpl();
		// Called before findAll and outside the try, so exceptions from these DAO calls reach the
		// caller, such as the worker task.
		probeEventDao.delIneffective(1);
		List<ProbeEventPo> list = probeEventDao.findAll();
		boolean success = false;
		String rsp = "";
		try {
			// 有待发送的事件时，序列化为JSON字符串进行传输
			if (list != null && list.size() > 0) {
				String json = JsonUtil.toJson(list);
				logger.info("HTTP请求     开始");
				rsp = HttpUtil.httpPostWithJSON(Constant.getProbeUrl() + "/probe", json);
				logger.info("HTTP请求     结束");
				if (rsp != null && !"".equals(rsp)) {
					Map<String, Object> map = JsonUtil.bindMap(rsp);
					Map<String, Object> head = (Map<String, Object>) map.get("head");
					// A reply without a head map throws here and is caught below, which leaves
					// success false.
					String result = (String) head.get("rep_code");
					logger.info("Response result code =" + result);
					if ("200".equals(result)) {
						success = true;
					} else {
						success = false;
					}
				}
			} else {
				logger.info("没有查询到需要存储的事件数据！");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a 200 reply the rows stay unflagged and are sent again by the next doSend.
		if (success) {
			probeEventDao.updateDelFlag();
		}
		
	}

}
