/*
 * Stand-in for the Sun SPOT SDK's ISpotSelectorUI: how a SpotSelector shows the basestations it
 * found and asks which one to use.
 */
package com.sun.spot.spotselector;

public interface ISpotSelectorUI {
	public SpotInfo getUserChoice(SpotInfo[] spots);

	public void showList(SpotInfo[] spots);

	public void showMessage(String msg);

	public void updateBasestationHint(String inPort);
}
