/*
 * Holds one server that may be offered for launch. The hostname is set at construction and the
 * other fields by setters. Equality and hash use only hostname and type, so two "boston"/"unix"
 * entries with different descriptions or flags are equal.
 */
package com.lorranix.tta.webservices.vsbim;

import java.util.Objects;

/**
 * A candidate server; two are equal when hostname and type are.
 */
public class CandidateServer implements ICandidateServer {

	/**
	 * Protected so that UserDefinableCandidateServer can set it after construction; since hashCode
	 * reads it, change it only while the object is in no hash-based collection.
	 */
	protected String hostname;
	private String description;
	private String type;
	private boolean permanent;
	private boolean fallback;

	public CandidateServer(String hostname) {
		this.hostname = hostname;
	}
	public String getHostname() {
		return this.hostname;
	}
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return this.type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isPermanent() {
		return this.permanent;
	}
	public void setPermanent(boolean permanent) {
		this.permanent = permanent;
	}
	public boolean isFallback() {
		return this.fallback;
	}
	public void setFallback(boolean fallback) {
		this.fallback = fallback;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CandidateServer)) {
			return false;
		}
		CandidateServer other = (CandidateServer) o;
		return Objects.equals(hostname, other.hostname) && Objects.equals(type, other.type);
	}
	@Override
	public int hashCode() {
		return Objects.hash(hostname, type);
	}

}
