/*
 * Stand-in for the Sun SPOT SDK's SpotSelector: chooses the port of the basestation to use among
 * the ports the finder printed, through the ISpotSelectorUI it is given.
 */
package com.sun.spot.spotselector;

import javax.microedition.io.Connector;

import java.io.IOException;
import java.util.Vector;

public class SpotSelector {
	private final ISpotSelectorUI ui;
	private final String[] ports;

	public SpotSelector(ISpotSelectorUI ui, int retries, Object hint, String[] ports, SpotStateChecker checker) {
		this.ui = ui;
		this.ports = ports;
	}

	public String getPortToUse() throws IOException {
		Vector<SpotInfo> found = new Vector<SpotInfo>();
		for (String port : ports) {
			if (port.length() > 0) {
				found.add(new SpotInfo(Connector.BASESTATION, port));
			}
		}
		SpotInfo[] spots = found.toArray(new SpotInfo[0]);
		ui.showList(spots);
		SpotInfo choice = ui.getUserChoice(spots);
		if (choice == null) {
			throw new IOException("No basestation found");
		}
		return choice.getPort();
	}
}
