/*
 * Stand-in for the Sun SPOT SDK's SpotStateChecker, which SpotSelector is given; the stand-in
 * basestation is always ready, so there is nothing to check.
 */
package com.sun.spot.spotselector;

public class SpotStateChecker {
}
