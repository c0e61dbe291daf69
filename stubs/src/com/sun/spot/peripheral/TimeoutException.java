/*
 * Stand-in for the Sun SPOT SDK's TimeoutException: a receive or read waited longer than its
 * timeout.
 */
package com.sun.spot.peripheral;

import java.io.IOException;

public class TimeoutException extends IOException {
	private static final long serialVersionUID = 1L;

	public TimeoutException(String message) {
		super(message);
	}
}
