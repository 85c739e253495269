/*
 * Tests UserDefinedSGDBroker, which is expected to append a typed-hostname entry to a type's
 * listed servers and, with "checkAppserver" in params, to check the typed name against the
 * assigned servers. Each test gets a new broker and a locator reading the directory file.
 * candidates() initialises the broker with the same config it then lists with. typed() sets a
 * hostname on the last listed entry and prepares that entry.
 */
package com.lorranix.tta.webservices.vsbim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorranix.tta.webservices.ServiceLocatorHolder;
import com.lorranix.tta.webservices.StubWebtopContent;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UserDefinedSGDBrokerTest {

	UserDefinedSGDBroker broker;

	@BeforeEach
	void handInTheStandIn() throws Exception {
		// Reset before each test so that every broker starts with a locator that reads
		// stubs/directory.txt and accepts "cookie".
		ServiceLocatorHolder.setLocator(new StubWebtopContent("stubs/directory.txt", "cookie"));
		broker = new UserDefinedSGDBroker();
	}

	Map<String,List<ICandidateServer>> candidates(String appName, String mapping, String params) throws Exception {
		Map<String,String> config = Map.of("appName", appName, "mapping", mapping, "params", params, "sessionCookie", "cookie");
		broker.initialise(config);
		return broker.getCandidateServers(config);
	}

	/** Sets the hostname on the listed typed entry, the last of the type's list, and prepares it. */
	ICandidateServer typed(List<ICandidateServer> listed, String hostname) throws Exception {
		// This assumes that the last element is the typed entry; a list without one, as under
		// checkAppserver with a single assigned server, would fail this cast.
		UserDefinableCandidateServer entry = (UserDefinableCandidateServer) listed.get(listed.size() - 1);
		entry.setHostname(hostname);
		return broker.prepareCandidate("payroll", entry);
	}

	@Test
	void offersATypedHostnameEntryAfterTheListedServers() throws Exception {
		List<ICandidateServer> unix = candidates("payroll", "unix", "").get("unix");
		// The two listed servers come first, then the typed entry, described "Enter a hostname".
		assertEquals(3, unix.size());
		assertEquals("Enter a hostname", unix.get(2).getDescription());
		assertEquals("unix", unix.get(2).getType());
		assertFalse(unix.get(2).isPermanent());
		List<ICandidateServer> permanent = candidates("payroll", "unix", "createAppserver").get("unix");
		// "createAppserver" in params makes the typed entry permanent; with empty params it is
		// not.
		assertTrue(permanent.get(2).isPermanent());
	}

	@Test
	void hideAppserversOrNoAssignedServerLeavesOnlyTheTypedEntry() throws Exception {
		List<ICandidateServer> hidden = candidates("payroll", "unix", "hideAppservers").get("unix");
		assertEquals(1, hidden.size());
		assertTrue(hidden.get(0) instanceof UserDefinableCandidateServer);
		// For an app with no assigned server of the mapped type, the map still holds that type's
		// key, listing only the typed entry.
		Map<String,List<ICandidateServer>> none = candidates("payroll", "solaris", "");
		assertEquals(List.of("solaris"), List.copyOf(none.keySet()));
		assertEquals("Enter a hostname", none.get("solaris").get(0).getDescription());
	}

	@Test
	void checkAppserverGivesTheTypedServersOwnCandidate() throws Exception {
		List<ICandidateServer> unix = candidates("payroll", "unix", "checkAppserver").get("unix");
		ICandidateServer boston = unix.get(0);
		// Typing "BOSTON" is expected to yield the listed boston object itself, so the match
		// ignores case and accepts the bare cn value.
		assertSame(boston, typed(unix, "BOSTON"));
		// The typed entry itself is no cached server, so typing the full "cn=" form is not ambiguous.
		unix = candidates("payroll", "unix", "checkAppserver").get("unix");
		assertSame(unix.get(0), typed(unix, "cn=boston"));
	}

	@Test
	void checkAppserverRefusesAnUnassignedOrEmptyHostname() throws Exception {
		List<ICandidateServer> unix = candidates("payroll", "unix", "checkAppserver").get("unix");
		// denver is assigned to reports but not to payroll, so it is refused as a broker error; an
		// empty name is instead rejected as a bad argument.
		assertThrows(VirtualServerBrokerException.class, () -> typed(unix, "denver"));
		assertThrows(IllegalArgumentException.class, () -> typed(unix, ""));
	}

	@Test
	void checkAppserverWithOneAssignedServerAddsNoTypedEntry() throws Exception {
		List<ICandidateServer> unix = candidates("reports", "unix", "checkAppserver").get("unix");
		// With exactly one assigned server, checkAppserver lists just that server and offers
		// nothing to type.
		assertEquals(1, unix.size());
		assertEquals(".../_ens/o=appservers/cn=denver", unix.get(0).getHostname());
	}

	@Test
	void withoutCheckAppserverTheTypedCandidateComesBackUnchanged() throws Exception {
		List<ICandidateServer> unix = candidates("payroll", "unix", "").get("unix");
		ICandidateServer entry = unix.get(unix.size() - 1);
		// Without checkAppserver the typed name goes unchecked: the entry comes back as it is,
		// keeping the hostname as typed.
		assertSame(entry, typed(unix, "anyhost"));
		assertEquals("anyhost", entry.getHostname());
	}

}
