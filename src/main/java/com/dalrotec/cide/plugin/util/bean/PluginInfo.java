/*
 * Mutable description of a plugin: its id, version, label, author, note, operator and a CIDE
 * version value. Each field is read and written only through its getter and setter, which keep
 * values unchanged.
 */
package com.dalrotec.cide.plugin.util.bean;

/**
 * 插件信息
 */
public class PluginInfo {

	private String id;
	private String version;
	private String label;
	private String author;
	private String note;
	private String operator;
	/**
	 * Plain String with no format check, so any text or null is kept as set.
	 */
	private String cideVersion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getCideVersion() {
		return cideVersion;
	}

	public void setCideVersion(String cideVersion) {
		this.cideVersion = cideVersion;
	}
}
