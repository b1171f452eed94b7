/*
 * Plays the host's part end to end: starts an Equinox framework stored under osgi, starts an
 * ExamplePlugin on its bundle context, and runs the example command so ExampleHandler records an
 * event through the started plugin. It then polls the Derby table CIDE_PLUGIN_DATA for the new row
 * and, after synchronizeDss, waits for the pending count to fall to zero. The plugin must be
 * started before the command runs. PluginTest reuses launchFramework, executeCommand and
 * waitForCount.
 */
package com.dalrotec.cide.plugin.example;

import com.dalrotec.cide.plugin.util.PluginVersion;
import com.dalrotec.cide.plugin.util.constant.Constant;
import com.dalrotec.cide.plugin.util.utils.DerbyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.osgi.launch.Equinox;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * 示例：做宿主（Eclipse）的工作——启动OSGi框架与插件，执行一次命令，送信，打印已注册的插件
 * 运行：mvn -q test-compile exec:exec@example（工作目录为target）
 */
public class Example {

	private static final String PENDING_DATA = "select count(*) from CIDE_PLUGIN_DATA where del_flag = 0";

	public static void main(String[] args) throws Exception {
		Framework framework = launchFramework("osgi");
		ExamplePlugin plugin = new ExamplePlugin();
		plugin.start(framework.getBundleContext());
		System.out.println("插件已启动: " + plugin.getPluginInfo().getId() + " 操作人: " + plugin.getPluginInfo().getOperator());

		// Baseline of unsent rows (del_flag 0). The handler stores one data entry, so with 3 rows
		// already pending the next wait targets 4.
		int pending = count(PENDING_DATA);
		executeCommand();
		waitForCount(pending + 1, PENDING_DATA);
		plugin.synchronizeDss("example.sync");
		// waitForCount returns the last count even when it never reaches the target, so a nonzero
		// value here reaches the message below as the number of unsent rows.
		pending = waitForCount(0, PENDING_DATA);
		System.out.println(pending == 0 ? "事件与数据已送至 " + Constant.getProbeUrl()
				: pending + "件数据未送出，请确认probe服务器: " + Constant.getProbeUrl());
		System.out.println("已注册插件: " + PluginVersion.getAllPluginInfo());

		plugin.stop(framework.getBundleContext());
		framework.stop();
		framework.waitForStop(10000);
		// Ends the JVM even if non-daemon threads are still running.
		System.exit(0);
	}

	/**
	 * 按Eclipse的方式执行一次示例命令：命令交由ExampleHandler处理
	 */
	public static void executeCommand() throws Exception {
		CommandManager manager = new CommandManager();
		Command command = manager.getCommand(ExampleHandler.COMMAND_ID);
		// A command must be defined and given a handler before executeWithChecks, which otherwise
		// throws.
		command.define("示例命令", null, manager.getCategory("example"));
		command.setHandler(new ExampleHandler());
		command.executeWithChecks(new ExecutionEvent(command, Collections.emptyMap(), "example", null));
	}

	/**
	 * 启动OSGi框架（Equinox）
	 * @param storage 框架的存储目录
	 */
	public static Framework launchFramework(String storage) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, storage);
		// Clears the storage area on the framework's first initialisation, so bundle state from
		// earlier runs is not reused.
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
		// count starts at -1, which count(*) never returns, so at least one query always runs.
		// There are up to 100 queries with 100 ms pauses between them, and the loop stops early on
		// a match.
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
			// The arguments fill the ? placeholders in order, as strings, using JDBC's 1-based
			// indexes.
			for (int i = 0; i < args.length; i++) {
				pstmt.setString(i + 1, args[i]);
			}
			rs = pstmt.executeQuery();
			// A count(*) query always returns exactly one row.
			rs.next();
			return rs.getInt(1);
		} finally {
			// rs is still null here if binding or execution failed.
			DerbyUtil.close(conn, pstmt, rs);
		}
	}
}
