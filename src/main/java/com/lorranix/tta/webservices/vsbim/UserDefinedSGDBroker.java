/*
 * Extends the base broker with behaviour switched on by keywords in the params config value. One
 * keyword marks the free-text candidate, where the user types a hostname, as permanent; another
 * hides the listed servers; a third checks that an entered name matches exactly one assigned
 * server. When the check is on, getCandidateServers stores the base results in candidateCache, and
 * a later prepareCandidate on the same instance reads that cache to match the entered name and
 * then clears it. Scope is session rather than application.
 */
package com.lorranix.tta.webservices.vsbim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDefinedSGDBroker extends SGDBroker
{
	public static final String CREATE_APPSERVER = "createAppserver";
	public static final String HIDE_APPSERVERS = "hideAppservers";
	public static final String CHECK_APPSERVER = "checkAppserver";
    private boolean freetextPermanent = false;
    private boolean hideAppServerList = false;
    private boolean checkAppServer = false;
    /**
     * Filled by getCandidateServers and emptied by prepareCandidate, and only while the check flag
     * is set.
     */
    private Map<String,List<ICandidateServer>> candidateCache = new HashMap<String, List<ICandidateServer>>();

    public UserDefinedSGDBroker()
    {
        super();
    }
    @Override
	public void initialise(Map<String,String> config) throws VirtualServerBrokerException
    {
        // Keywords are found by substring match, so a params value of
        // createAppserver,checkAppserver turns on two flags, and a missing params value leaves all
        // three off.
        String params = config.get("params");
        if (params != null && params.contains(CREATE_APPSERVER))
        {
            this.freetextPermanent = true;
        }
        
        if (params != null && params.contains(HIDE_APPSERVERS))
        {
            this.hideAppServerList = true;
        }
        
        if (params != null && params.contains(CHECK_APPSERVER))
        {
            this.checkAppServer = true;
        }
        super.initialise(config);
    }
    @Override
	public Map<String,List<ICandidateServer>> getCandidateServers(Map<String,String> config)
    throws VirtualServerBrokerAuthException, VirtualServerBrokerException
    {
        
        Map<String, List<ICandidateServer>> servers = super.getCandidateServers(config);
        
        // Cache our results from the superclass for our candidate preparation method.
    	if (this.checkAppServer)
    	{
    		// Clearing before putAll stops types from an earlier call lingering in the cache.
    		if (!candidateCache.isEmpty())
    		{
    			this.candidateCache.clear();
    		}
    		this.candidateCache.putAll(servers);
    	}

        // Counting stops once the total across types passes one; for example, lists of sizes 1 and
        // 1 give a count of 2 and set multiples.
        boolean multiples = false;
        int appserverCount = 0;
        String mapping = config.get(MAPPING);
        for (Map.Entry<String,List<ICandidateServer>> types : servers.entrySet())
        {
        	appserverCount += types.getValue().size();
        	if (appserverCount > 1)
        	{
        		multiples = true;
        		break;
        	}
        }
        
        //If at most one server is assigned, and the check has been configured, we return so that the standard
        //launch process can handle this.
        if (this.checkAppServer && !multiples){
        	return servers;
        }
        
        // With no servers, a single free-text candidate is offered under the mapping type.
        if (servers.size() == 0)
        {
        	if (this.checkAppServer)
        	{
                throw new VirtualServerBrokerException("No application servers assigned.");
        	}
            
            List<ICandidateServer> candidates = new ArrayList<ICandidateServer>();
            CandidateServer us = new UserDefinableCandidateServer();
            us.setType(mapping);
            us.setPermanent(this.freetextPermanent);
            us.setDescription("Enter a hostname");
            candidates.add(us);   
            servers.put(us.getType(), candidates);
        }
        else
        {
            // Each type gets its own free-text entry appended last, so with the list shown, a type
            // holding servers A and B becomes A, B and then the entry.
            for (Map.Entry<String,List<ICandidateServer>> types : servers.entrySet())
            {
                String type = types.getKey();
                CandidateServer us = new UserDefinableCandidateServer();
                us.setType(type);
                us.setPermanent(this.freetextPermanent);
                us.setDescription("Enter a hostname");
                List<ICandidateServer> candidates = null;
                
                // With the list hidden, each type offers only the free-text entry. A copy is taken so
                // that the list in the candidate cache never holds the free-text entry.
                if (!this.hideAppServerList)
                {
                	candidates	= new ArrayList<ICandidateServer>(types.getValue());
                }
                if (candidates == null)
                {
                	candidates = new ArrayList<ICandidateServer>();
                }
                candidates.add(us);   
                servers.put(type, candidates);
            }
        }
        
        return servers;
    }
    public ICandidateServer prepareCandidate(String appName,
    		ICandidateServer candidate) throws VirtualServerBrokerException
    {
        
        if (candidate == null)
        {
            throw new IllegalArgumentException("Cannot specify a null candidate to prepare with this type of VSB.");
        }
        
        if (this.checkAppServer)
        {
        	// Matching needs a hostname, so a null or empty one is rejected before the cache is
        	// read.
        	if ((candidate.getHostname() == null) || (candidate.getHostname().length() == 0))
        	{
        		throw new IllegalArgumentException("Candidate did not contain a hostname.");
        	}
        	//Get the candidate list that should contains the candidate server
        	boolean found = false;
        	boolean multipleResult = false;
        	ICandidateServer confirmedServer = null;
        	// Matching ignores case and works by suffix: an entry such as Web1 becomes cn=web1 and
        	// matches any cached host name ending in cn=web1, while input that already contains
        	// cn= is used as typed.
        	String enteredName = candidate.getHostname().toLowerCase();
        	String prefix = "cn=";
        	
        	if (!enteredName.startsWith(prefix) && !enteredName.contains(prefix))
        	{
        		enteredName = prefix + enteredName;
        	}

        	// The cache is keyed by server type, so the lookup uses the candidate's own type.
        	List<ICandidateServer> candidates = this.candidateCache.get(candidate.getType());
        	// A second match clears the result and stops the loop, so an ambiguous name fails just
        	// as an unmatched one does.
        	for (ICandidateServer server : candidates)
        	{
        		if (server != null && server.getHostname() != null)
        		{
        			String hostname = server.getHostname();
        			String lHostname = hostname.toLowerCase();
        			if (lHostname.endsWith(enteredName))
        			{
        				if (!found)
        				{
                			found = true;
                			confirmedServer = server;
        				}
        				else
        				{
	        				confirmedServer = null;
        					multipleResult = true;
        					found = false;
        					break;
        				}
        			}
        			else
        			{
		                    // do nothing - ignore this item if it is not a match
        			}
        		}
        	}
        	//Clear the cache once finished with it.
        	this.candidateCache.clear();
        	if (!found || multipleResult || confirmedServer == null)
        	{
        		throw new VirtualServerBrokerException("You must enter the name of an application server that is assigned to this application.");
        	}
        	// The cached server is returned instead of the user's candidate, so its name and
        	// description come from the lookup.
        	return confirmedServer;
        }
        // Without the check, the free-text candidate passes through unchanged.
        return candidate;
    }
	public Scope getScope() 
	{
		return IVirtualServerBroker.Scope.SESSION;
	}
}
