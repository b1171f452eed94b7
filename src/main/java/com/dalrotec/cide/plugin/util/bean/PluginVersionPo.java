/*
 * Mutable record of a registered plugin version: plugin id, version string, label, author,
 * description, and update and creation times. The setters keep the caller's Timestamp object
 * itself, so changing that object afterwards also changes this record.
 */
package com.dalrotec.cide.plugin.util.bean;

import java.sql.Timestamp;

/**
 * 插件注册信息（CIDE_PLUGIN_INFO）
 */
public class PluginVersionPo {

	private String pluginId;
	private String pluginVersion;
	private String label;
	private String author;
	private String description;
	/**
	 * A java.sql.Timestamp here, unlike the long createTs of PluginDataPo and ProbeEventPo, so
	 * both time fields stay null until set.
	 */
	private Timestamp updateTs;
	private Timestamp createTs;

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginVersion() {
		return pluginVersion;
	}

	public void setPluginVersion(String pluginVersion) {
		this.pluginVersion = pluginVersion;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getUpdateTs() {
		return updateTs;
	}

	public void setUpdateTs(Timestamp updateTs) {
		this.updateTs = updateTs;
	}

	public Timestamp getCreateTs() {
		return createTs;
	}

	public void setCreateTs(Timestamp createTs) {
		this.createTs = createTs;
	}
}
