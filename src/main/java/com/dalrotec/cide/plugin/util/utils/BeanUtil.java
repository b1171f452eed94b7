/*
 * Turns a JavaBean's readable properties into a name-to-value map using java.beans introspection.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class BeanUtil {

	/**
	 * Bean转为Map（不含class），Bean为null时返回null
	 */
	public static HashMap<String, Object> transBean2Map(Object obj)
			throws IntrospectionException, InvocationTargetException, IllegalAccessException {
		if (obj == null) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Stopping introspection at Object.class leaves out getClass, so no class entry appears.
		BeanInfo beanInfo = Introspector.getBeanInfo(obj.getClass(), Object.class);
		for (PropertyDescriptor property : beanInfo.getPropertyDescriptors()) {
			// Write-only properties are skipped; for example a PluginInfo yields seven keys, id
			// through cideVersion, each mapped to its getter's result, which may be null.
			if (property.getReadMethod() != null) {
				map.put(property.getName(), property.getReadMethod().invoke(obj));
			}
		}
		return map;
	}
}
