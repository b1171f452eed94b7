/*
 * Stores key/value data produced by a plugin as rows in a local table and later posts all pending
 * rows to the probe server. savePluginData flattens a map into rows through doSave. dealPluginData
 * runs doSend, which flags rows only after a 200 reply, so rows from a failed send remain for the
 * next call. Each call creates its own DAO.
 */
package com.dalrotec.cide.plugin.util.service;

import com.dalrotec.cide.plugin.util.bean.PluginDataPo;
import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.constant.Constant;
import com.dalrotec.cide.plugin.util.dao.PluginDataDao;
import com.dalrotec.cide.plugin.util.dao.PluginDataDaoImpl;
import com.dalrotec.cide.plugin.util.utils.HttpUtil;
import com.dalrotec.cide.plugin.util.utils.JsonUtil;
import com.dalrotec.cide.plugin.util.utils.SystemUtil;
import com.dalrotec.cide.plugin.util.utils.TimeUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PluginDataService {
	
	private static Logger logger = Logger.getLogger(PluginDataService.class);
	
	public void savePluginData(Map<String,Object> map,PluginInfo pluginInfo,String category){
		logger.info("++++++++++++++存储插件生成数据开始");
		doSave( map, pluginInfo,category);
		logger.info("++++++++++++++存储插件生成数据结束");
	}
	
	public void dealPluginData(){
		logger.info("@@@@@@@@@@@@@@pluginData送信开始");
		doSend();
		logger.info("@@@@@@@@@@@@@@pluginData送信结束");
	}
	
	public void doSave(Map<String,Object> dataMap,PluginInfo pluginInfo,String category){
		PluginDataDao dao = new PluginDataDaoImpl();
		List<PluginDataPo> pos = new ArrayList<PluginDataPo>();
		try{
			// A nested map yields one row per inner entry, with the outer key saved as text1. A
			// String yields one row, and any other value type is skipped. For example,
			// {"a":"1","b":{"x":"2","y":"3"}} gives three rows: a=1, then x=2 and y=3, both with
			// text1 b.
			for(Map.Entry<String, Object> entry : dataMap.entrySet()){
				/*如果Object类型为Map则为Map结构需要遍历，否则无需遍历*/
				if(entry.getValue() instanceof Map){
					// Unchecked cast; inner values are converted with toString, so a null inner
					// value throws and is caught below.
					Map<String,String> valueMap = (Map<String,String>)entry.getValue();
					String dataLabel = entry.getKey();
					for(Map.Entry<String, String> valueEntry : valueMap.entrySet()){
						PluginDataPo po = new PluginDataPo();
						po.setPluginId(pluginInfo.getId());
						po.setCategory(category);
						po.setIpAddress(SystemUtil.getLocalIp());
						po.setMacAddress(SystemUtil.getLocalMac());
						po.setKey(valueEntry.getKey());
						po.setValue(valueEntry.getValue().toString());
						po.setText1(dataLabel);
						po.setOperator(pluginInfo.getOperator());
						po.setDelFlag(0);
						po.setCreateTs(TimeUtil.getCurrentTimeMillis());
						pos.add(po);
					}
				}else if(entry.getValue() instanceof String){
					/*不是Map对象，说明为String对象,可以直接保存至数据库*/
					PluginDataPo po = new PluginDataPo();
					po.setPluginId(pluginInfo.getId());
					po.setCategory(category);
					po.setIpAddress(SystemUtil.getLocalIp());
					po.setMacAddress(SystemUtil.getLocalMac());
					po.setKey(entry.getKey());
					po.setValue(entry.getValue().toString());
					po.setOperator(pluginInfo.getOperator());
					po.setDelFlag(0);
					po.setCreateTs(TimeUtil.getCurrentTimeMillis());
					pos.add(po);
				}
			}
			// Rows are written together only after the loop, so an exception on any entry leaves
			// the whole batch unsaved.
			dao.addList(pos);
		}catch(UnknownHostException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	
	public void doSend(){
		
		PluginDataDao dao = new PluginDataDaoImpl();
		// Runs before findAll, and both calls sit outside the try, so their exceptions reach the
		// caller.
		dao.delIneffective(1);
		List<PluginDataPo> list = dao.findAll();
		
		boolean success = false;
		String rsp = "";
		try{
			if(list != null && list.size() > 0){
				String json = JsonUtil.toJson(list);
				logger.info("HTTP请求     开始");
				rsp = HttpUtil.httpPostWithJSON(Constant.getProbeUrl() + "/plugin/data", json);
				logger.info("HTTP请求     结束");
				// A null or empty reply leaves success false. Otherwise the reply's head map must
				// hold rep_code "200".
				if(rsp != null && !"".equals(rsp)){
					Map<String,Object> map = JsonUtil.bindMap(rsp);
					Map<String,Object> head = (Map<String,Object>)map.get("head");
					String result = (String)head.get("rep_code");
					logger.info("Response result code ="+result);
					if("200".equals(result)){
						success = true;
					}else{
						success = false;
					}
				}
			}else{
				logger.info("没有查询到需要存储的事件数据！");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Rows are flagged only on success, so after any failure they stay pending for the next
		// send.
		if(success){
			dao.updateDelFlag();
		}
	}
}
