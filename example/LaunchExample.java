import com.lorranix.tta.webservices.ServiceLocatorHolder;
import com.lorranix.tta.webservices.StubWebtopContent;
import com.lorranix.tta.webservices.vsbim.ICandidateServer;
import com.lorranix.tta.webservices.vsbim.IVirtualServerBroker;
import com.lorranix.tta.webservices.vsbim.UserDefinableCandidateServer;
import com.lorranix.tta.webservices.vsbim.VirtualServerBrokerException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Does the launch server's part: hands in the webtop content stand-in, loads a broker by class
 * name, lists its candidates and prepares the one a user would choose.
 * Arguments: brokerClass directoryFile appName mapping params [hostname]
 */
public class LaunchExample {

	public static void main(String[] args) throws Exception {
		String cookie = "example-session";
		// The locator is set before the broker is made, and the same cookie goes into config, so
		// the lookup is accepted.
		ServiceLocatorHolder.setLocator(new StubWebtopContent(args[1], cookie));
		// The broker class needs a public no-argument constructor.
		IVirtualServerBroker broker = (IVirtualServerBroker) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		// Fewer than five arguments fail here with ArrayIndexOutOfBoundsException.
		Map<String,String> config = Map.of("appName", args[2], "mapping", args[3], "params", args[4], "sessionCookie", cookie);
		broker.initialise(config);
		List<ICandidateServer> listed = new ArrayList<ICandidateServer>();
		for (List<ICandidateServer> candidates : broker.getCandidateServers(config).values()) {
			for (ICandidateServer candidate : candidates) {
				System.out.println(candidate.getType() + "\t" + candidate.getHostname() + "\t" + candidate.getDescription()
					+ "\tfallback=" + candidate.isFallback() + "\tpermanent=" + candidate.isPermanent());
				listed.add(candidate);
			}
		}
		// A user takes the typed entry when a hostname is given, else the first listed server.
		ICandidateServer chosen = listed.isEmpty() ? null : listed.get(0);
		if (args.length > 5) {
			// Every typed entry gets the hostname, and the last one is chosen, since the loop does
			// not stop at the first.
			for (ICandidateServer candidate : listed) {
				if (candidate instanceof UserDefinableCandidateServer) {
					((UserDefinableCandidateServer) candidate).setHostname(args[5]);
					chosen = candidate;
				}
			}
		}
		try {
			// chosen is null when nothing was listed; SGDBroker rejects null with
			// IllegalArgumentException, as its test shows.
			System.out.println("launch on: " + broker.prepareCandidate(args[2], chosen).getHostname());
		} catch (VirtualServerBrokerException | IllegalArgumentException e) {
			System.out.println("refused: " + e.getMessage());
		}
		broker.destroy();
	}

}
