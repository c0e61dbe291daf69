/*
 * Stand-in for the Sun SPOT SDK's SpotInfo: a SPOT found on a port.
 */
package com.sun.spot.spotselector;

public class SpotInfo {
	private final String id;
	private final String port;

	public SpotInfo(String id, String port) {
		this.id = id;
		this.port = port;
	}

	public String getId() {
		return id;
	}

	public String getPort() {
		return port;
	}
}
