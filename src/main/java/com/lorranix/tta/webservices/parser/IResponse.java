package com.lorranix.tta.webservices.parser;

import java.util.Enumeration;

/**
 * One element of a parsed web service response.
 */
public interface IResponse {

	public String getElementName();

	/**
	 * Returns the attribute's values; the first is null when the element lacks the attribute.
	 */
	public String[] getAttribute(String name);

	/**
	 * Returns the child elements, each an IResponse.
	 */
	public Enumeration getChildren();

}
