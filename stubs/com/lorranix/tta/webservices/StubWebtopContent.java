package com.lorranix.tta.webservices;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the launch server's webtop content service, which these machines lack. It answers
 * the "realhosts" lookup from a directory file, one application server a line:
 * application appservername scottadnsname cn appservertype appserverquerystringmatched
 * with "-" for an attribute the server lacks. Only the one session cookie it was given is accepted.
 */
public class StubWebtopContent implements IServiceLocator, IWebtopContent {

	private static final String[] ATTRIBUTES = {"appservername", "scottadnsname", "cn", "appservertype",
		"appserverquerystringmatched"};

	private final List<String> directory;
	private final String sessionCookie;

	public StubWebtopContent(String directoryFile, String sessionCookie) throws IOException {
		this.directory = Files.readAllLines(Path.of(directoryFile));
		this.sessionCookie = sessionCookie;
	}
	public IWebtopContent getWebtopContent() {
		return this;
	}
	public String lookupWebtopItems(String sessionCookie, String[] itemNames, String[] attributeNames)
	throws RemoteException {
		if (!this.sessionCookie.equals(sessionCookie)) {
			throw new RemoteException("Session cookie not accepted.");
		}
		StringBuilder xml = new StringBuilder("<webtopitems>");
		if (Arrays.asList(attributeNames).contains("realhosts")) {
			for (String item : itemNames) {
				xml.append("<appserverdetails>");
				for (String line : directory) {
					String[] fields = line.trim().split("\\s+");
					if (!fields[0].equals(item)) {
						continue;
					}
					xml.append("<appserver");
					for (int i = 0; i < ATTRIBUTES.length; i++) {
						if (!"-".equals(fields[i + 1])) {
							xml.append(' ').append(ATTRIBUTES[i]).append("=\"").append(escape(fields[i + 1])).append('"');
						}
					}
					xml.append("/>");
				}
				xml.append("</appserverdetails>");
			}
		}
		return xml.append("</webtopitems>").toString();
	}
	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

}
