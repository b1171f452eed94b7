/*
 * Converts between JSON text and maps or objects through one shared public Gson instance, logging
 * failures and returning a fallback where one is defined.
 */
package com.dalrotec.cide.plugin.util.utils;

import com.google.gson.Gson;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * JSON解析工具类
 * 
 */
public class JsonUtil {
	private static Logger logger = Logger.getLogger(JsonUtil.class);
	public static Gson gson = new Gson();

	/**
	 * 把可转换为json的字符串转换为Map对象
	 * @param json
	 * @return
	 */
	public static Map<String, Object> bindMap(String json) {
		try {
		    return gson.fromJson(json, Map.class);
		} catch(Exception e) {
		    logger.error(e);
			// null marks a parse failure, so callers must check for it.
			return null;
		}
	}

	/**
	 * 把Map转换成Json字符串
	 */
	public static String toJson(Map<String, Object> map) {
		// Unlike toJson(Object), errors here propagate; a Map-typed argument binds to this
		// overload, not to the one returning "{}".
		return gson.toJson(map);
	}
	
	
	/**
	 * 把可转换为Json的java对象Json字符串
	 * @param obj
	 * @return
	 */
	public static String toJson(Object obj) {
	    try {
            return gson.toJson(obj);
        } catch (Exception e) {
            logger.error(e);
            return  "{}";
        }
                
	}
}
