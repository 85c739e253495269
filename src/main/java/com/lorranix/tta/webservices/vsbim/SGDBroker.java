/*
 * Asks the webtop content service, through the service locator, for an application's real hosts.
 * It parses the reply and turns each appserver element whose type equals the requested mapping
 * into a candidate server, grouped by type. The config map supplies the application name, the
 * mapping and the session cookie. initialise and destroy do nothing, and prepareCandidate hands
 * back its argument unchanged after a null check. The locator starts as the one held by
 * ServiceLocatorHolder and can be replaced with setServiceLocator.
 */
package com.lorranix.tta.webservices.vsbim;

import com.lorranix.tta.webservices.IServiceLocator;
import com.lorranix.tta.webservices.ServiceLocatorHolder;
import com.lorranix.tta.webservices.parser.IResponse;
import com.lorranix.tta.webservices.parser.ResponseParser;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SGDBroker implements IVirtualServerBroker {

	public static final String SESSION_COOKIE = "sessionCookie";
	public static final String MAPPING = "mapping";
	public static final String SGD_HOSTDNS_PREFIX = ".../_dns";
	
	IServiceLocator serviceLocator = ServiceLocatorHolder.getLocator();
	
	/**
	 * A null argument is ignored, so the current locator stays in place.
	 */
	public void setServiceLocator(IServiceLocator serviceLocator) {
		if (serviceLocator != null) {
			this.serviceLocator = serviceLocator;
		}
	}
	public IServiceLocator getServiceLocator() {
		return this.serviceLocator;
	}
	public void initialise(Map<String,String> config) throws VirtualServerBrokerException {}
	/**
	 * Results are keyed by server type, and servers of any other type are skipped, so the map
	 * holds at most one key: the mapping value. A RemoteException from the lookup is printed, and
	 * whatever was collected before it is returned, possibly an empty map.
	 */
	public Map<String,List<ICandidateServer>> getCandidateServers(Map<String,String> config)
	throws VirtualServerBrokerAuthException, VirtualServerBrokerException {
		Map<String, List<ICandidateServer>> results = new HashMap<String, List<ICandidateServer>>();
		String appName = config.get("appName");
		String mapping = config.get(MAPPING);
		String sessionCookie = config.get(SESSION_COOKIE);
		try {
			String response = getServiceLocator().getWebtopContent()
			.lookupWebtopItems(sessionCookie, new String[]{appName}, new String[]{"realhosts"});
			ResponseParser p = new ResponseParser();
			IResponse r = p.parse(response);
			Enumeration children = r.getChildren();
			while (children.hasMoreElements()) {
				IResponse child = (IResponse) children.nextElement();
				// Only appserver elements nested under appserverdetails children of the root are
				// read; other elements at either level are passed over.
				if ("appserverdetails".equals(child.getElementName())) {
					Enumeration grandchildren = child.getChildren();
					while (grandchildren.hasMoreElements()) {
						IResponse grandchild = (IResponse)
						grandchildren.nextElement();
						if ("appserver".equals(grandchild.getElementName())) {
							String appServerName =
								grandchild.getAttribute("appservername")[0];
							String dns = grandchild.getAttribute("scottadnsname")[0];
							String commonName = grandchild.getAttribute("cn")[0];
							String serverType =
								grandchild.getAttribute("appservertype")[0];
							// A missing type counts as DEFAULT, so a mapping of DEFAULT picks up
							// servers that carry no type attribute, while a null mapping matches
							// nothing.
							if (serverType == null) {
								serverType = "DEFAULT";
							}
							if (!serverType.equals(mapping)) {
								continue;
							}
						    String appserverquerystringmatched = grandchild.getAttribute("appserverquerystringmatched")[0];
						    // A missing or unparsable flag counts as not matched, which marks the
						    // server as a fallback below.
						    boolean queryStringMatched = false;
						    if (appserverquerystringmatched != null) {
						    	queryStringMatched = Boolean.parseBoolean(appserverquerystringmatched);
						    }
							String description;
							// Hosts whose name starts with the prefix take their DNS name as the
							// server name and are described by cn alone; others keep their own
							// name and get a description of the form cn, then a dash, then the DNS
							// name.
							if (appServerName.startsWith(SGD_HOSTDNS_PREFIX)) {
								appServerName = dns;
								description = commonName;
							} else {
								description = commonName + " - " + dns;
							}
							CandidateServer app = new CandidateServer(appServerName);
							app.setDescription(description);
							app.setPermanent(false);
							app.setType(serverType);
							app.setFallback(!queryStringMatched);
							List<ICandidateServer> appsInType = results.get(app.getType());
							if (appsInType == null) {
								appsInType = new ArrayList<ICandidateServer>();
							}
							// An entry that contains already reports as present is not added
							// twice. The put stores the list under its type, which matters for a
							// newly created list and is harmless for an existing one.
							if (!appsInType.contains(app)) {
								appsInType.add(app);
							}
							results.put(app.getType(), appsInType);
						}
					}
				}
			}
		} catch (RemoteException re) {
			System.out.println("Exception looking up webtop content: " + re);
		}
		return results;
	}
	public ICandidateServer prepareCandidate(String appName, ICandidateServer candidate)
	throws VirtualServerBrokerException {
		if (candidate == null) {
			throw new IllegalArgumentException("Cannot specify a null candidate to prepare with this type of VSB.");
		}
		// Do nothing: return the candidate exactly as it was passed.
		return candidate;
	}
	public boolean isAuthenticationRequired() {
		return false;
	}

	public void destroy() {}

	public Scope getScope() {
	    return IVirtualServerBroker.Scope.APPLICATION;
	  }

}
