package com.lorranix.tta.webservices.vsbim;

/**
 * A server that the launch server may offer to the user.
 */
public interface ICandidateServer {

	/**
	 * Null for a UserDefinableCandidateServer until its hostname is set.
	 */
	public String getHostname();

	public String getDescription();

	public String getType();

	public boolean isPermanent();

	public boolean isFallback();

}
