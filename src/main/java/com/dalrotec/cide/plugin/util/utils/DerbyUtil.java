/*
 * Hands out connections to an embedded Derby database and creates its tables from a bundled SQL
 * script the first time a connection is requested in this JVM. getConnection runs createTables
 * once, guarded by a static flag under the class lock; close releases what callers opened and
 * rolls back anything uncommitted.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 内嵌Derby数据库工具类，数据库位于derby.system.home（默认为工作目录）下
 */
public class DerbyUtil {

	private static Logger logger = Logger.getLogger(DerbyUtil.class);

	private static final String URL = "jdbc:derby:cidedb;create=true";

	private static final String SCHEMA = "/cide.sql";

	/**
	 * Set only after createTables returns, so a failed setup is tried again on the next call.
	 */
	private static boolean initialized = false;

	/**
	 * 获取数据库连接（不自动提交），首次使用时建表
	 */
	public static synchronized Connection getConnection() throws SQLException {
		Connection conn = DriverManager.getConnection(URL);
		// Callers must commit their own writes; close rolls back whatever is left.
		conn.setAutoCommit(false);
		if (!initialized) {
			createTables(conn);
			initialized = true;
		}
		return conn;
	}

	private static void createTables(Connection conn) throws SQLException {
		// CIDE_PLUGIN_INFO acts as a marker: if that table exists, the script is assumed to have
		// run and nothing is executed.
		try (ResultSet rs = conn.getMetaData().getTables(null, null, "CIDE_PLUGIN_INFO", null)) {
			if (rs.next()) {
				return;
			}
		}
		logger.info("创建数据库表");
		try (InputStream in = DerbyUtil.class.getResourceAsStream(SCHEMA); Statement stmt = conn.createStatement()) {
			// Statements are split on every semicolon, so the script must not contain one inside a
			// literal.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				stmt.execute(sql);
			}
		} catch (IOException e) {
			throw new SQLException("读取建表文件失败", e);
		}
		conn.commit();
	}

	/**
	 * 关闭数据库资源，未提交的事务（如查询后）先回滚，否则Derby拒绝关闭连接
	 */
	public static void close(Connection conn, Statement stmt, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.rollback();
				conn.close();
			}
		} catch (SQLException e) {
			logger.error("关闭数据库连接失败");
			e.printStackTrace();
		}
	}
}
