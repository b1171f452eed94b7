package com.dalrotec.cide.plugin.example;

import com.dalrotec.cide.plugin.util.utils.DerbyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.launch.Equinox;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * 示例：按Eclipse的方式启动插件
 */
public class Example {

	/**
	 * 启动OSGi框架（Equinox）
	 * @param storage 框架的存储目录
	 */
	public static Framework launchFramework(String storage) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage);
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = new Equinox(config);
		framework.start();
		return framework;
	}

	/**
	 * 查询件数，最多等待10秒直到与期望值一致（事件在后台存储、送信）
	 */
	public static int waitForCount(int expected, String sql, String... args) throws Exception {
		int count = -1;
		for (int i = 0; i < 100 && count != expected; i++) {
			if (i > 0) {
				Thread.sleep(100);
			}
			count = count(sql, args);
		}
		return count;
	}

	private static int count(String sql, String... args) throws SQLException {
		Connection conn = DerbyUtil.getConnection();
		PreparedStatement pstmt = conn.prepareStatement(sql);
		ResultSet rs = null;
		try {
			for (int i = 0; i < args.length; i++) {
				pstmt.setString(i + 1, args[i]);
			}
			rs = pstmt.executeQuery();
			rs.next();
			return rs.getInt(1);
		} finally {
			DerbyUtil.close(conn, pstmt, rs);
		}
	}
}
