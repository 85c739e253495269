package com.lorranix.tta.webservices.vsbim;

/**
 * A candidate whose hostname the user types; the launch server sets it before prepareCandidate.
 */
public class UserDefinableCandidateServer extends CandidateServer {

	/**
	 * Starts with a null hostname, so its equals and hashCode change once setHostname runs.
	 */
	public UserDefinableCandidateServer() {
		super(null);
	}
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

}
