/*
 * Tests Configuration, XmlUtil, DownloadUtil and JsonUtil using files written into the working
 * directory, which the class comment gives as target. A local HTTP server, started once for the
 * class, serves those same files by request path, so web reads and downloads can be compared with
 * the bytes on disk.
 */
package com.dalrotec.cide.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.utils.DownloadUtil;
import com.dalrotec.cide.plugin.util.utils.JsonUtil;
import com.dalrotec.cide.plugin.util.utils.XmlUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 测试以target为工作目录（CIDE目录）
 */
public class UtilTest {

	private static HttpServer server;
	private static String base;

	/**
	 * 本地HTTP服务器，提供工作目录下的文件
	 */
	@BeforeClass
	public static void serve() throws Exception {
		// Port 0 picks a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(Paths.get("." + exchange.getRequestURI().getPath()));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void shutdown() {
		server.stop(0);
	}

	private static void write(String path, String text) throws Exception {
		Path file = Paths.get(path);
		// toAbsolutePath is needed because a bare relative name such as other.properties has no
		// parent, while nested paths like dalrotec/config get their folders created.
		Files.createDirectories(file.toAbsolutePath().getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void configurationReadsCideConfigAndGivenFile() throws Exception {
		write("dalrotec/config/config.properties", "cide.name=CIDE开发环境\n");
		write("other.properties", "server=127.0.0.1\n");
		// getInstance reads dalrotec/config/config.properties under the working directory, while
		// the constructor reads the named file. A missing file yields empty properties rather than
		// an exception.
		assertEquals("CIDE开发环境", Configuration.getInstance().getProperties("cide.name"));
		Configuration other = new Configuration("other.properties");
		assertEquals("127.0.0.1", other.getProperties("server"));
		assertEquals(1, other.getProperties().size());
		assertTrue(new Configuration("missing.properties").getProperties().isEmpty());
	}

	@Test
	public void xmlDocumentIsQueried() throws Exception {
		// The first plugin has two attributes and padded text, and getContent must return it
		// trimmed. The second plugin has no attributes.
		write("plugins.xml", "<plugins><plugin id=\"jstack\" version=\"2.0.0\"> 线程分析 </plugin><plugin id=\"probe\"/></plugins>");
		Document document = XmlUtil.getDocument("plugins.xml");
		List<Element> nodes = XmlUtil.findNodes(document, "//plugin");
		assertEquals(2, nodes.size());
		Element jstack = nodes.get(0);
		assertEquals("jstack", XmlUtil.getAttribute(jstack, "id"));
		Map<String, String> attributes = XmlUtil.getAllAttributes(jstack);
		assertEquals("2.0.0", attributes.get("version"));
		assertEquals(2, attributes.size());
		assertEquals("线程分析", XmlUtil.getContent(jstack));
		Element root = XmlUtil.getParentElements(jstack);
		// The root's child list equals the XPath result, in the same order. The root itself has no
		// parent element, so the call below gives null.
		assertEquals(nodes, XmlUtil.getChildNodeList(root));
		assertNull(XmlUtil.getParentElements(root));
		// A file that does not exist gives null.
		assertNull(XmlUtil.getDocument("missing.xml"));
		// The same file is read over HTTP through the local server and queried with an absolute
		// XPath.
		assertEquals(2, XmlUtil.findNodes(XmlUtil.getWebDocument(base + "plugins.xml"), "/plugins/plugin").size());
	}

	@Test
	public void downloadGivesServedBytes() throws Exception {
		// Values wrap every 256 bytes, so any dropped or shifted byte shows in the comparison.
		byte[] jar = new byte[5000];
		for (int i = 0; i < jar.length; i++) {
			jar[i] = (byte) i;
		}
		Files.write(Paths.get("plugin.jar"), jar);
		DownloadUtil.downloadIo(base + "plugin.jar", "io.jar");
		DownloadUtil.downloadNio(base + "plugin.jar", "nio.jar");
		// main takes the URL and the target file name as its two arguments.
		DownloadUtil.main(new String[] { base + "plugin.jar", "main.jar" });
		for (String file : new String[] { "io.jar", "nio.jar", "main.jar" }) {
			// The file name is the failure message, naming the download method that went wrong.
			assertTrue(file, Arrays.equals(jar, Files.readAllBytes(Paths.get(file))));
		}
	}

	@Test
	public void jsonIsConverted() {
		// A nested JSON object is bound as a nested Map, and text that is not JSON gives null.
		Map<String, Object> map = JsonUtil.bindMap("{\"head\":{\"rep_code\":\"200\"}}");
		assertEquals("200", ((Map<?, ?>) map.get("head")).get("rep_code"));
		assertNull(JsonUtil.bindMap("not json"));
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("rep_code", "500");
		assertEquals("{\"rep_code\":\"500\"}", JsonUtil.toJson(out));
		PluginInfo info = new PluginInfo();
		info.setId("jstack");
		// Only id is set on the bean, and the expected JSON contains only id, so unset fields are
		// left out.
		assertEquals("{\"id\":\"jstack\"}", JsonUtil.toJson(info));
	}
}
