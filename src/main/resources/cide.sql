-- CIDE插件数据库表结构，列顺序与DAO按位置插入、读取的顺序一致
CREATE TABLE CIDE_PLUGIN_INFO (
	plugin_id VARCHAR(200) NOT NULL PRIMARY KEY,
	version VARCHAR(100),
	label VARCHAR(200),
	author VARCHAR(200),
	description VARCHAR(2000),
	update_ts TIMESTAMP,
	create_ts TIMESTAMP
);
CREATE TABLE CIDE_PROBE_EVENT (
	event_id VARCHAR(200),
	event_category VARCHAR(200),
	ip_address VARCHAR(100),
	mac_address VARCHAR(100),
	version VARCHAR(100),
	label VARCHAR(200),
	auth VARCHAR(200),
	description VARCHAR(2000),
	operator VARCHAR(200),
	del_flag INT,
	create_ts TIMESTAMP
);
CREATE TABLE CIDE_PLUGIN_DATA (
	plugin_id VARCHAR(200),
	category VARCHAR(200),
	ip_address VARCHAR(100),
	mac_address VARCHAR(100),
	data_key VARCHAR(200),
	data_value VARCHAR(8000),
	text1 VARCHAR(2000),
	text2 VARCHAR(2000),
	text3 VARCHAR(2000),
	operator VARCHAR(200),
	del_flag INT,
	create_ts TIMESTAMP
)
