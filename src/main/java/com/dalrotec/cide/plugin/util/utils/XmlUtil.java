/*
 * Reads XML with dom4j, either from a local path or from text fetched through HttpUtil.doGet, and
 * offers helpers to query and walk the resulting Document. Both readers come from createSaxReader,
 * which turns off external general and parameter entities. Most helpers log problems and return
 * null or an empty list, while getWebDocument passes its exceptions on.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlUtil {
	private static Logger logger = Logger.getLogger(XmlUtil.class);

	/**
	 * 创建不解析外部实体的SAXReader
	 * 
	 * @return SAXReader
	 * @throws SAXException
	 */
	private static SAXReader createSaxReader() throws SAXException {
		SAXReader saxReader = new SAXReader();
		// If the parser rejects either feature, the SAXException reaches the caller: getDocument
		// turns it into null, and getWebDocument rethrows it.
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return saxReader;
	}

	/**
	 * 根据xml路径获取对应文档(适用于本地XML)
	 * 
	 * @param xmlPath
	 * @return Document
	 */
	public static Document getDocument(String xmlPath) {
		try {
			SAXReader saxReader = createSaxReader();
			return saxReader.read(xmlPath);
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}
	
	/**
	 * 根据xml路径获取对应文档(适用于web获取的XML)
	 * 
	 * @param xmlUrl xml路径
	 * @return Document
	 * @throws DocumentException
	 * @throws Exception 
	 */
	public static Document getWebDocument(String xmlUrl) throws DocumentException, Exception {
		// The whole response body is held as one String before parsing.
		return createSaxReader().read(new StringReader(HttpUtil.doGet(xmlUrl)));
	}

	/**
	 * 获取指定的节点集
	 * 
	 * @param document Document
	 * @param xPath xpath路径,如"//url/:url"
	 * @return List<Element>
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> findNodes(Document document, String xPath) {
		try {
			// A malformed xPath or a null document is caught and gives an empty list; the result
			// is cast unchecked, so xPath should select element nodes.
			return document.selectNodes(xPath);
		} catch (Exception e) {
			logger.warn(e);
			return new ArrayList<Element>();
		}
	}

	/**
	 * 根据元素element获取其所有子节点list
	 * 
	 * @param element Element
	 * @return List<Element>
	 */
	@SuppressWarnings("unchecked")
	public static List<Element> getChildNodeList(Element element) {
		List<Element> elements = new ArrayList<Element>();
		// elementIterator yields only direct element children in document order, skipping text and
		// comments, and the returned copy can be changed without touching the document.
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element childElement = (Element) i.next();
			elements.add(childElement);
		}
		return elements;
	}	

	/**
	 * 获取父节点
	 * 
	 * @param element Element
	 * @return Element
	 */
	public static Element getParentElements(Element element) {
		if (!element.isRootElement()) {
			return element.getParent();
		} else {
			logger.debug("这是根节点，没有父节点");
			return null;
		}
	}

	/**
	 * 获取子节点的某属性
	 * 
	 * @param element Element
	 * @param attributeName 属性名(如"id")
	 * @return String
	 */
	public static String getAttribute(Element element, String attributeName) {
		// Returns null when the element has no attribute of that name.
		return element.attributeValue(attributeName);
	}

	/**
	 * 获取子节点的所有属性
	 * 
	 * @param element Element
	 * @return HashMap<String, String>
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, String> getAllAttributes(Element element) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Iterator i = element.attributeIterator(); i.hasNext();) {
			Attribute attribute = (Attribute) i.next();
			// Keys are the names from getName, so two attributes with the same name overwrite each
			// other and the later one wins.
			map.put(attribute.getName(), attribute.getText());
		}
		return map;
	}	

	/**
	 * 获取子节点的内容
	 * 
	 * @param element Element
	 * @return String
	 */
	public static String getContent(Element element) {
		// getTextTrim trims the text and collapses inner whitespace, e.g. "  a   b " becomes "a
		// b".
		return element.getTextTrim();
	}

	/**
	 * 根据元素建来获取其下的所有子节点
	 * 
	 * @param rootElement 顶层节点
	 * @param nodeName 要获取的节点名字
	 * @return List<Element>
	 */
	@SuppressWarnings("unchecked")
	private static List<Element> getAllElement(Element rootElement,
			String nodeName) {
		try {
			List<Element> elements = new ArrayList<Element>();
			if (rootElement != null) {
				// If the top node has the name, only it is returned; otherwise all its direct
				// element children come back whatever their names. For example, for
				// <config><a/><b/></config>, asking for "a" gives [a, b]. A null nodeName fails
				// here and yields an empty list.
				if (nodeName.equals(rootElement.getName())) {
					elements.add(rootElement);
				} else {
					elements = getTargetElements(rootElement.content());
				}
			}
			return elements;
		} catch (Exception e) {
			logger.error(e);
			return new ArrayList<Element>();
		}

	}

	/**
	 * 从节点内容中取出元素节点，并逐层遍历其子节点
	 * 
	 * @param list 节点内容
	 * @return 当前层的元素节点
	 */
	@SuppressWarnings("unchecked")
	private static List<Element> getTargetElements(List<Object> list) {
		List<Element> targetElements = new ArrayList<Element>();
		for (Object object : list) {
			if (object instanceof Element) {
				targetElements.add((Element) object);
			}
		}
		if (targetElements.isEmpty()) {
			logger.debug("已经是最后一层");
		} else {
			for (Element element : targetElements) {
				// The recursion walks every deeper level and logs where no element children
				// remain, but its results are not added, so only this level's elements are
				// returned.
				getTargetElements((List<Object>) element.content());
			}
		}
		return targetElements;
	}
}
