/*
 * JUnit tests that share one Equinox framework for the whole class. They exercise plugin start,
 * registration, event storage, command handling and DSS synchronisation against the Derby tables.
 * Every id includes RUN, the class-load time in milliseconds, so rows left by earlier runs don't
 * match the queries. Background storing and sending are awaited by polling: Example.waitForCount
 * for the database, and waitForPost for a local HTTP server whose reply code the test switches.
 */
package com.dalrotec.cide.plugin.util;

import static com.dalrotec.cide.plugin.example.Example.waitForCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalrotec.cide.plugin.example.Example;
import com.dalrotec.cide.plugin.example.ExampleHandler;
import com.dalrotec.cide.plugin.example.ExamplePlugin;
import com.dalrotec.cide.plugin.util.plugin.DalrotecAbstractUIPlugin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

public class PluginTest {

	private static Framework framework;
	private static BundleContext context;
	private static final String RUN = String.valueOf(System.currentTimeMillis());

	@BeforeClass
	public static void launch() throws Exception {
		framework = Example.launchFramework("osgi");
		context = framework.getBundleContext();
	}

	@AfterClass
	public static void shutdown() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}

	@Test
	public void startRegistersPluginAndKeepsUpdateTimeOfSameVersion() throws Exception {
		// Set before start, because the assertion below expects start to take the CIDE version
		// from this property.
		System.setProperty("eclipse.buildId", "0.2.3");
		String id = "start." + RUN;
		ExamplePlugin plugin = new ExamplePlugin(id, "1.0");
		plugin.start(context);
		assertSame(plugin, DalrotecAbstractUIPlugin.getDefault());
		assertEquals(System.getProperty("user.name"), plugin.getPluginInfo().getOperator());
		assertEquals("0.2.3", plugin.getPluginInfo().getCideVersion());
		// Update time stored by the first start, compared after the restarts below.
		Object updated = PluginVersion.getPluginInfo(id).get("updateTs");
		plugin.stop(context);
		assertNull(DalrotecAbstractUIPlugin.getDefault());

		// The 20 ms pause makes a rewritten update time differ from the saved one. A restart with
		// the same version must keep the time, and version 2.0 must change it.
		Thread.sleep(20);
		new ExamplePlugin(id, "1.0").start(context);
		assertEquals(updated, PluginVersion.getPluginInfo(id).get("updateTs"));
		new ExamplePlugin(id, "2.0").start(context);
		HashMap<String, Object> info = PluginVersion.getPluginInfo(id);
		assertEquals("2.0", info.get("pluginVersion"));
		assertFalse(updated.equals(info.get("updateTs")));
		// Three starts under one id still leave a single CIDE_PLUGIN_INFO row.
		assertEquals(1, waitForCount(1, "select count(*) from CIDE_PLUGIN_INFO where plugin_id = ?", id));
	}

	@Test
	public void registerAndLookUpPlugins() {
		String id = "map." + RUN;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("pluginId", id);
		map.put("version", "1.0");
		map.put("author", "dalrotec");
		map.put("label", "地图插件");
		map.put("description", "说明");
		// Registering the same id again with version 1.1 overwrites the entry instead of adding
		// one. The map key version is read back as pluginVersion.
		PluginVersion.registerPlugin(map);
		map.put("version", "1.1");
		PluginVersion.registerPlugin(map);

		HashMap<String, Object> info = PluginVersion.getPluginInfo(id);
		assertEquals("1.1", info.get("pluginVersion"));
		assertEquals("地图插件", info.get("label"));
		assertEquals("说明", info.get("description"));
		// An id that was never registered gives null.
		assertNull(PluginVersion.getPluginInfo("unknown." + RUN));
		// Counts matching entries in the full list. Exactly one must be found, so the two
		// registrations are not duplicated.
		int found = 0;
		List<HashMap<String, Object>> all = PluginVersion.getAllPluginInfo();
		for (HashMap<String, Object> plugin : all) {
			found += id.equals(plugin.get("pluginId")) ? 1 : 0;
		}
		assertEquals(1, found);
	}

	@Test
	public void saveEventStoresEventAndData() throws Exception {
		String id = "event." + RUN;
		ExamplePlugin plugin = new ExamplePlugin(id, "1.0");
		plugin.start(context);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("file", "Main.java");
		Map<String, String> detail = new HashMap<String, String>();
		detail.put("line", "12");
		detail.put("column", "3");
		// A nested map becomes one row per inner entry with text1 = 'position' (two here: line and
		// column). The flat file entry has a null text1. In CIDE_PLUGIN_DATA the category is the
		// event id, while CIDE_PROBE_EVENT stores the plugin id as event_category.
		data.put("position", detail);
		plugin.saveEvent("open." + RUN, data);

		assertEquals(1, waitForCount(1, "select count(*) from CIDE_PROBE_EVENT where event_id = ? and event_category = ?"
				+ " and operator = ? and del_flag = 0", "open." + RUN, id, System.getProperty("user.name")));
		assertEquals(1, waitForCount(1, "select count(*) from CIDE_PLUGIN_DATA where category = ? and plugin_id = ?"
				+ " and data_key = 'file' and data_value = 'Main.java' and text1 is null", "open." + RUN, id));
		assertEquals(2, waitForCount(2, "select count(*) from CIDE_PLUGIN_DATA where category = ?"
				+ " and text1 = 'position'", "open." + RUN));
		plugin.stop(context);
	}

	@Test
	public void handlerExecuteRecordsEventThroughStartedPlugin() throws Exception {
		String id = "handler." + RUN;
		ExamplePlugin plugin = new ExamplePlugin(id, "1.0");
		plugin.start(context);
		// The handler finds this plugin through getDefault, so its event is stored under
		// COMMAND_ID with this plugin's id as category.
		Example.executeCommand();
		assertEquals(1, waitForCount(1, "select count(*) from CIDE_PROBE_EVENT where event_id = ? and event_category = ?",
				ExampleHandler.COMMAND_ID, id));
		assertEquals(1, waitForCount(1, "select count(*) from CIDE_PLUGIN_DATA where plugin_id = ? and data_key = 'commandId'"
				+ " and data_value = ?", id, ExampleHandler.COMMAND_ID));
		plugin.stop(context);
	}

	/**
	 * Each request the local server receives, as "path body". It is synchronized because the
	 * server thread adds entries while the test thread reads them. Entries from other tests stay
	 * in the list, which is why searches use texts containing RUN.
	 */
	private static final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Written by the test thread and read by the server thread for each reply.
	 */
	private static volatile String repCode;

	/**
	 * 等待收到含text的第n个请求，返回其内容
	 */
	private static String waitForPost(String text, int n) throws Exception {
		// Polls up to 100 times, 100 ms apart. Matches are copied under the list's lock so
		// iteration does not race with additions. For example, n = 2 returns the second matching
		// post in arrival order.
		for (int i = 0; i < 100; i++) {
			List<String> found = new ArrayList<String>();
			synchronized (posts) {
				for (String post : posts) {
					if (post.contains(text)) {
						found.add(post);
					}
				}
			}
			if (found.size() >= n) {
				return found.get(n - 1);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("未收到请求: " + text);
	}

	@Test
	public void synchronizeDssSendsPendingRowsAndMarksThemOnlyOn200() throws Exception {
		// Port 0 lets the system pick a free port, which is then written into the cide.probe.url
		// property below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cide-u-probe", exchange -> {
			posts.add(exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The HTTP status is always 200. Only the rep_code in the JSON body, taken from
			// repCode, varies between phases.
			byte[] answer = ("{\"head\":{\"rep_code\":\"" + repCode + "\"}}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.setProperty("cide.probe.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/cide-u-probe");
		ExamplePlugin plugin = new ExamplePlugin("sync." + RUN, "1.0");
		plugin.start(context);
		String first = "first." + RUN, second = "second." + RUN, third = "third." + RUN, value = "value." + RUN;
		try {
			plugin.saveEvent("data." + RUN, Collections.<String, Object>singletonMap("key", value));
			assertEquals(1, waitForCount(1, "select count(*) from CIDE_PLUGIN_DATA where data_value = ?", value));
			// With rep_code 500 the first sync posts events to /probe and data to /plugin/data,
			// and the later asserts show these rows were not marked as sent.
			repCode = "500";
			plugin.synchronizeDss(first);
			assertTrue(waitForPost(first, 1).startsWith("/cide-u-probe/probe ["));
			assertTrue(waitForPost(value, 1).startsWith("/cide-u-probe/plugin/data ["));

			repCode = "200";
			plugin.synchronizeDss(second);
			// The second sync's post still carries the first event, so rows unconfirmed by a 200
			// are sent again. The data value is posted a second time as well.
			assertTrue(waitForPost(second, 1).contains("\"eventId\":\"" + first + "\""));
			waitForPost(value, 2);
			// After a 200 reply, both events and the data row have del_flag 1.
			assertEquals(2, waitForCount(2, "select count(*) from CIDE_PROBE_EVENT where del_flag = 1 and event_id in (?, ?)", first, second));
			assertEquals(1, waitForCount(1, "select count(*) from CIDE_PLUGIN_DATA where del_flag = 1 and data_value = ?", value));

			plugin.synchronizeDss(third);
			// The third sync no longer sends the first event, and the marked rows are gone from
			// both tables afterwards.
			assertFalse(waitForPost(third, 1).contains(first));
			assertEquals(0, waitForCount(0, "select count(*) from CIDE_PROBE_EVENT where event_id in (?, ?)", first, second));
			assertEquals(0, waitForCount(0, "select count(*) from CIDE_PLUGIN_DATA where data_value = ?", value));
		} finally {
			// Runs even when an assertion fails, so the plugin and server don't outlive the test.
			plugin.stop(context);
			server.stop(0);
		}
	}
}
