/*
 * Base class for Eclipse UI plugins that registers the plugin's identity in the back end when its
 * bundle starts and reports events asynchronously. A subclass must supply a PluginInfo through
 * setPluginInfo before start runs, because init reads it, fills in the operator and CIDE version,
 * and then registers it through PluginRegistry. saveEvent queues local storage of an event and
 * optional data. synchronizeDss also queues a flush of all stored rows to the server.
 */
package com.dalrotec.cide.plugin.util.plugin;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.service.PluginDataService;
import com.dalrotec.cide.plugin.util.service.ProbeEventService;
import com.dalrotec.cide.plugin.util.utils.SystemUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public abstract class DalrotecAbstractUIPlugin extends AbstractUIPlugin implements IPlugin {

	private static Logger logger = Logger.getLogger(DalrotecAbstractUIPlugin.class);
	private PluginInfo pluginInfo;
	/**
	 * Shared by every subclass, so it holds whichever plugin started last and becomes null when
	 * any of them stops.
	 */
	private static DalrotecAbstractUIPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		// Registration runs before the superclass start and before the static default is set, so
		// getDefault still returns null during init.
		init();
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DalrotecAbstractUIPlugin getDefault() {
		return plugin;
	}

	/**
	 * 初始化：设置操作人与CIDE版本，并注册插件
	 */
	@Override
	public void init() {

		pluginInfo.setOperator(SystemUtil.getSystemUser());

		pluginInfo.setCideVersion(SystemUtil.getCideVersion());

		this.registerPlugin();

	}

	/**
	 * 插件注册
	 */
	protected void registerPlugin() {
		PluginRegistry.getPluginRegistry().register(pluginInfo);

	}

	/**
	 * 获取PluginInfo
	 */
	@Override
	public PluginInfo getPluginInfo() {
		return pluginInfo;
	}

	public void setPluginInfo(PluginInfo pluginInfo) {
		this.pluginInfo = pluginInfo;
	}

	/**
	 * One cached pool is shared by all instances, and submit returns before the task has run.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();

	private ProbeEventService eventService = new ProbeEventService();

	private PluginDataService dataService = new PluginDataService();

	/**
	 * 送信接口
	 * @param event
	 */
	public void synchronizeDss(final String event) {
		logger.info("probe异步发送后台数据库开始");
		// The steps run in order on one worker: storing the event first means the event flush that
		// follows includes it, and plugin data rows are flushed last.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				logger.info("@@@@@@@@@@@@@@probe送信开始");
				eventService.saveEvent(event, getPluginInfo());
				eventService.dealEvent();
				dataService.dealPluginData();
				logger.info("@@@@@@@@@@@@@@probe送信结束");
			}
		});

		// Logged right after queuing, so it does not mean the send has finished.
		logger.info("probe异步发送后台数据库结束");
	}

	/**
	 * 存储接口
	 * @param event 事件编码
	 * @param data 请求参数
	 */
	public void saveEvent(final String event, final Map<String,Object> data) {		
		logger.info("异步处理开始-不存后台");
		executor.submit(new Runnable() {
			@Override
			public void run() {
				eventService.saveEvent(event, getPluginInfo());
				// With null data only the event row is written, which the one-argument overload
				// relies on.
				if (data != null) {
					dataService.savePluginData(data, getPluginInfo(), event);
				}
			}
		});
		logger.info("异步处理结束-不存后台");
	}
	
	/**
	 * 存储接口
	 * @param event 事件编码
	 */
	public void saveEvent(String event) {
		saveEvent(event, null);
	}
}
