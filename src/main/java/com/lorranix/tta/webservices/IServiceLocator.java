package com.lorranix.tta.webservices;

/**
 * The launch server's web services, as handed to a broker.
 */
public interface IServiceLocator {

	public IWebtopContent getWebtopContent();

}
