package com.oblaren.gfc.GBAccount.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the account server's XML answers.
 */
public final class XmlParser {

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/**
	 * The first element of that tag name, or null (also when the text is no XML).
	 */
	public static Element findElement(String xml, String tagName) {
		NodeList list = findElements(xml, tagName);
		// A parse failure and no match both give null, so callers cannot tell them apart.
		return list == null ? null : (Element) list.item(0);
	}

	/**
	 * All elements of that tag name, or null when there is none.
	 */
	public static NodeList findElements(String xml, String tagName) {
		try {
			NodeList list = parse(xml).getElementsByTagName(tagName);
			// An empty list becomes null, so a non-null result always has item(0).
			return list.getLength() > 0 ? list : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text of the first child element of that name, or null.
	 */
	public static String getChildText(Element parent, String tagName) {
		// Only direct children are searched. getTextContent also includes the text of the match's
		// own descendants.
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && tagName.equals(child.getNodeName())) {
				return child.getTextContent();
			}
		}
		return null;
	}
}
