/*
 * Stand-in for the Sun SPOT SDK's NoRouteException: no node of that address is in range.
 */
package com.sun.spot.peripheral;

import java.io.IOException;

public class NoRouteException extends IOException {
	private static final long serialVersionUID = 1L;

	public NoRouteException(String message) {
		super(message);
	}
}
