package com.lorranix.tta.webservices.vsbim;

import java.util.List;
import java.util.Map;

/**
 * A virtual server broker, loaded by class name and called by the launch server for each launch.
 */
public interface IVirtualServerBroker {

	public enum Scope { APPLICATION, SESSION }

	/**
	 * The shown callers call this before getCandidateServers, passing the same map to both.
	 */
	public void initialise(Map<String,String> config) throws VirtualServerBrokerException;

	/**
	 * Returns the servers a user may launch on, grouped by server type.
	 */
	public Map<String,List<ICandidateServer>> getCandidateServers(Map<String,String> config)
	throws VirtualServerBrokerAuthException, VirtualServerBrokerException;

	/**
	 * Returns the server to launch on, given the candidate the user chose or typed.
	 */
	public ICandidateServer prepareCandidate(String appName, ICandidateServer candidate)
	throws VirtualServerBrokerException;

	public boolean isAuthenticationRequired();

	public void destroy();

	public Scope getScope();

}
