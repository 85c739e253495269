package com.lorranix.tta.webservices.vsbim;

/**
 * A broker's refusal for want of authentication.
 */
public class VirtualServerBrokerAuthException extends VirtualServerBrokerException {

	/**
	 * Any catch of VirtualServerBrokerException also catches this, so catch this one first.
	 */
	public VirtualServerBrokerAuthException(String message) {
		super(message);
	}

}
