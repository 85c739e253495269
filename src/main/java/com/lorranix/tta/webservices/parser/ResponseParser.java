/*
 * Parses XML response text with the JDK's DOM parser and wraps the root element in an IResponse.
 * Each wrapper answers with its tag name, a one-value attribute array and its element children,
 * which are wrapped afresh on every getChildren call.
 */
package com.lorranix.tta.webservices.parser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses a web service response into IResponse elements with the JDK's XML parser.
 */
public class ResponseParser {

	/**
	 * Returns the root element; text that does not parse gives an IllegalArgumentException.
	 */
	public IResponse parse(String response) {
		// Any failure in parser setup, reading or syntax is rethrown as IllegalArgumentException,
		// with the cause kept.
		try {
			return new ElementResponse(DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(response))).getDocumentElement());
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot parse response: " + e.getMessage(), e);
		}
	}

	private static class ElementResponse implements IResponse {

		private final Element element;

		ElementResponse(Element element) {
			this.element = element;
		}

		public String getElementName() {
			return element.getTagName();
		}

		public String[] getAttribute(String name) {
			// DOM getAttribute gives an empty string for an absent attribute, so hasAttribute is
			// what tells absent (null) from present but empty ("").
			return new String[]{element.hasAttribute(name) ? element.getAttribute(name) : null};
		}

		public Enumeration getChildren() {
			List<IResponse> children = new ArrayList<IResponse>();
			NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					children.add(new ElementResponse((Element) nodes.item(i)));
				}
			}
			return Collections.enumeration(children);
		}
	}

}
