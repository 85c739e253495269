package com.lorranix.tta.webservices;

/**
 * Holds the locator that the loading server hands in before it creates brokers.
 */
public class ServiceLocatorHolder {

	/**
	 * Static and shared: null until set, and each set replaces it for every later caller.
	 */
	private static IServiceLocator locator;

	public static IServiceLocator getLocator() {
		return locator;
	}

	public static void setLocator(IServiceLocator serviceLocator) {
		locator = serviceLocator;
	}

}
