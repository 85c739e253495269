package com.lorranix.tta.webservices;

import java.rmi.RemoteException;

/**
 * The launch server's webtop content service.
 */
public interface IWebtopContent {

	/**
	 * Returns an XML document holding the requested attributes of the named webtop items.
	 */
	public String lookupWebtopItems(String sessionCookie, String[] itemNames, String[] attributeNames)
	throws RemoteException;

}
