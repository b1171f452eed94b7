package com.dalrotec.cide.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalrotec.cide.plugin.util.bean.PluginInfo;
import com.dalrotec.cide.plugin.util.utils.JsonUtil;
import com.dalrotec.cide.plugin.util.utils.XmlUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Test;

/**
 * 测试以target为工作目录（CIDE目录）
 */
public class UtilJobsTest {

	private static void write(String path, String text) throws Exception {
		Path file = Paths.get(path);
		Files.createDirectories(file.toAbsolutePath().getParent());
		Files.write(file, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void configurationReadsCideConfigAndGivenFile() throws Exception {
		write("dalrotec/config/config.properties", "cide.name=CIDE开发环境\n");
		write("other.properties", "server=127.0.0.1\n");
		assertEquals("CIDE开发环境", Configuration.getInstance().getProperties("cide.name"));
		Configuration other = new Configuration("other.properties");
		assertEquals("127.0.0.1", other.getProperties("server"));
		assertEquals(1, other.getProperties().size());
		assertTrue(new Configuration("missing.properties").getProperties().isEmpty());
	}

	@Test
	public void xmlDocumentIsQueried() throws Exception {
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
		assertEquals(nodes, XmlUtil.getChildNodeList(root));
		assertNull(XmlUtil.getParentElements(root));
		assertNull(XmlUtil.getDocument("missing.xml"));
	}

	@Test
	public void jsonIsConverted() {
		Map<String, Object> map = JsonUtil.bindMap("{\"head\":{\"rep_code\":\"200\"}}");
		assertEquals("200", ((Map<?, ?>) map.get("head")).get("rep_code"));
		assertNull(JsonUtil.bindMap("not json"));
		Map<String, Object> out = new HashMap<String, Object>();
		out.put("rep_code", "500");
		assertEquals("{\"rep_code\":\"500\"}", JsonUtil.toJson(out));
		PluginInfo info = new PluginInfo();
		info.setId("jstack");
		assertEquals("{\"id\":\"jstack\"}", JsonUtil.toJson((Object) info));
	}
}
