/*
 * Tests the SPOT plugin against the virtual SPOTs. Discovery must name both of them. Played
 * recordings must reach a session through its filters. Rate, calibrate and filter commands must
 * reach the SPOT, checked through the lines it prints via Spot.said and Spot.count.
 */
package frog.plugin.spot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import frog.Frog;
import frog.IdleState;
import frog.Session;
import frog.Spot;
import frog.plugin.Device;

import java.io.IOException;

import org.junit.Test;

public class SpotPluginTest {

	@Test
	public void discoveryFindsBothSpots() {
		assertEquals("Sun SPOT: 7E57", Spot.device(Spot.spot).toString());
		assertEquals("Sun SPOT: 5A4E", Spot.device(Spot.spare).toString());
	}

	@Test
	public void playedGestureReachesSessionThroughItsFilters() throws Exception {
		Device d = Spot.connected(Spot.spot);
		Session s = Frog.newSession();
		Spot.Recorder r = new Spot.Recorder();
		s.addSessionListener(r);
		s.addFilter(new IdleState(1.0));
		s.setDevice(d, true);
		d.setSamplingRate(1000);
		// One of the three samples is filtered out on the way to the session, and the last one
		// arrives second.
		Spot.spot.play(Spot.record(new double[][] { { 1.5, 0, 0 }, { 0.1, 0.2, 0.3 }, { 0, -2, 0.25 } }));
		assertTrue(Spot.waitFor(() -> r.ends == 1));
		assertEquals(2, r.samples.size());
		assertArrayEquals(new double[] { 0, -2, 0.25 }, r.samples.get(1).toArray(), 1e-7);

		// Without the filter, both samples of the next gesture arrive, taking the count from 2 to
		// 4.
		s.removeFilter(0);
		Spot.spot.play(Spot.record(new double[][] { { 0.1, 0.2, 0.3 }, { 1, 1, 1 } }));
		assertTrue(Spot.waitFor(() -> r.ends == 2));
		assertEquals(4, r.samples.size());
		s.setDevice(null, false);
	}

	@Test
	public void rateCalibrateAndFiltersReachSpot() throws Exception {
		Device d = Spot.connected(Spot.spot);
		d.setSamplingRate(500);
		assertEquals(500, d.getSampleRate());
		assertTrue(Spot.said("7E57: sample rate 500"));
		d.calibrate();
		assertTrue(Spot.said("7E57: calibrate"));
		d.addFilter(1, "1.3");
		assertArrayEquals(new String[] { "Idle State:1.3" }, d.getActiveFilters());
		assertTrue(Spot.said("7E57: add filter 1 with parameters 1.3"));
		// Removing a filter resets the SPOT's filters and sends the remaining ones again, so the
		// 1.3 line must appear exactly once more than this count.
		int resent = Spot.count("7E57: add filter 1 with parameters 1.3");
		d.addFilter(0, "0.2");
		d.removeFilter(1);
		assertArrayEquals(new String[] { "Idle State:1.3" }, d.getActiveFilters());
		assertTrue(Spot.said("7E57: reset filters"));
		assertTrue(Spot.waitFor(() -> Spot.count("7E57: add filter 1 with parameters 1.3") == resent + 1));
		d.removeFilter(0);
		assertEquals(0, d.getActiveFilters().length);
		// Rates of 0 and 1001 must each throw IOException and leave the rate at 500.
		for (int bad : new int[] { 0, 1001 }) {
			try {
				d.setSamplingRate(bad);
				fail("rate " + bad + " accepted");
			} catch (IOException expected) {
			}
		}
		assertEquals(500, d.getSampleRate());
	}
}
