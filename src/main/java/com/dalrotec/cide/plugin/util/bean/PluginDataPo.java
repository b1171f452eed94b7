/*
 * Mutable record for one row of plugin data, keyed by plugin id and category, and carrying an IP
 * and MAC address, a key and value, three free text fields, the operator, a deletion flag and a
 * creation time. Every getter and setter stores and returns its value unchanged, with no checks,
 * so null strings pass through as given.
 */
package com.dalrotec.cide.plugin.util.bean;

/**
 * 插件数据（CIDE_PLUGIN_DATA）
 */
public class PluginDataPo {

	private String pluginId;
	private String category;
	private String ipAddress;
	private String macAddress;
	/**
	 * When passed to BeanUtil.transBean2Map, each getter and setter pair such as getKey yields a
	 * map entry named after the property, here key.
	 */
	private String key;
	private String value;
	private String text1;
	private String text2;
	private String text3;
	private String operator;
	/**
	 * Primitive, so a new instance reads 0 here and in createTs until set, never null.
	 */
	private int delFlag;
	private long createTs;

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}

	public String getText3() {
		return text3;
	}

	public void setText3(String text3) {
		this.text3 = text3;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public long getCreateTs() {
		return createTs;
	}

	public void setCreateTs(long createTs) {
		this.createTs = createTs;
	}
}
