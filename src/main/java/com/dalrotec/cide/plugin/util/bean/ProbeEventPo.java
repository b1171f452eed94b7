/*
 * Mutable record for one probe event: an event id and category, an IP and MAC address, a version,
 * label, auth value and description, the operator, a deletion flag and a creation time. It shares
 * the address, operator, flag and time fields with PluginDataPo but holds event details in place
 * of key, value and text fields. Getters and setters store and return values unchanged.
 */
package com.dalrotec.cide.plugin.util.bean;

/**
 * 探针事件（CIDE_PROBE_EVENT）
 */
public class ProbeEventPo {

	private String eventId;
	private String eventCategory;
	private String ipAddress;
	private String macAddress;
	private String version;
	private String label;
	private String auth;
	private String description;
	private String operator;
	/**
	 * Primitive int, so it starts at 0, as createTs does, rather than null.
	 */
	private int delFlag;
	private long createTs;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
