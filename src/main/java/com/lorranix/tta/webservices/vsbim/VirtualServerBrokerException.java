package com.lorranix.tta.webservices.vsbim;

/**
 * A broker's refusal, reported to the launch server.
 */
public class VirtualServerBrokerException extends Exception {

	/**
	 * Keeps only a message; no cause is chained.
	 */
	public VirtualServerBrokerException(String message) {
		super(message);
	}

}
