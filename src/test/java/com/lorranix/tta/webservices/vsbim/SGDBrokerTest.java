/*
 * Tests SGDBroker's candidate listing and preparation against StubWebtopContent, which answers
 * lookups from a directory file. Each listing test installs a new locator in the static holder and
 * asks a new broker for candidates with an app name, a mapping and a session cookie. It then
 * checks the grouping by type, the order, the hostname and description fields, the flags, the
 * removal of duplicates and the result of a refused lookup.
 */
package com.lorranix.tta.webservices.vsbim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorranix.tta.webservices.ServiceLocatorHolder;
import com.lorranix.tta.webservices.StubWebtopContent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGDBrokerTest {

	static Map<String,List<ICandidateServer>> candidates(String directory, String appName, String mapping, String cookie)
	throws Exception {
		// The locator always accepts "cookie"; the cookie argument goes only into the broker's
		// config, so any other value makes the lookup throw RemoteException.
		ServiceLocatorHolder.setLocator(new StubWebtopContent(directory, "cookie"));
		return new SGDBroker().getCandidateServers(Map.of("appName", appName, "mapping", mapping, "sessionCookie", cookie));
	}

	@Test
	void listsTheApplicationsServersOfTheMappedType() throws Exception {
		Map<String,List<ICandidateServer>> servers = candidates("stubs/directory.txt", "payroll", "unix", "cookie");
		assertEquals(List.of("unix"), List.copyOf(servers.keySet()));
		List<ICandidateServer> unix = servers.get("unix");
		assertEquals(2, unix.size());
		ICandidateServer boston = unix.get(0);
		assertEquals(".../_ens/o=appservers/cn=boston", boston.getHostname());
		assertEquals("boston - boston.example.com", boston.getDescription());
		assertEquals("unix", boston.getType());
		assertFalse(boston.isFallback());
		assertFalse(boston.isPermanent());
		assertEquals(".../_ens/o=appservers/cn=chicago", unix.get(1).getHostname());
		assertTrue(unix.get(1).isFallback());
	}

	@Test
	void defaultMappingPicksTheUntypedServerByItsDnsName() throws Exception {
		// Under "DEFAULT" the expected hostname is the DNS name, not the directory path, and the
		// group key is "DEFAULT" itself.
		List<ICandidateServer> servers = candidates("stubs/directory.txt", "payroll", "DEFAULT", "cookie").get("DEFAULT");
		assertEquals(1, servers.size());
		assertEquals("sydney.example.com", servers.get(0).getHostname());
		assertEquals("sydney", servers.get(0).getDescription());
		assertTrue(servers.get(0).isFallback());
	}

	@Test
	void listsTheSameServerOnce(@TempDir Path dir) throws Exception {
		Path directory = dir.resolve("directory.txt");
		String line = "payroll .../_ens/o=appservers/cn=boston boston.example.com boston unix true\n";
		// Writing the same line twice gives two appserver elements with the same hostname and
		// type; the single expected result shows that the broker lists them once.
		Files.writeString(directory, line + line);
		assertEquals(1, candidates(directory.toString(), "payroll", "unix", "cookie").get("unix").size());
	}

	@Test
	void aRefusedLookupGivesAnEmptyMap() throws Exception {
		// "stale" differs from the accepted "cookie", so the lookup throws; the broker is expected
		// to return an empty map and not let the exception out.
		assertTrue(candidates("stubs/directory.txt", "payroll", "unix", "stale").isEmpty());
	}

	@Test
	void prepareCandidateReturnsItsCandidateAndRejectsNull() throws Exception {
		CandidateServer candidate = new CandidateServer("boston");
		// assertSame expects this exact object back, not a copy.
		assertSame(candidate, new SGDBroker().prepareCandidate("payroll", candidate));
		assertThrows(IllegalArgumentException.class, () -> new SGDBroker().prepareCandidate("payroll", null));
	}

}
