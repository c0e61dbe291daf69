/*
 * Builds a seeded set of three recorded gestures and checks the means that Kmeans and KmeansPP
 * find for it.
 */
package frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.Vector;

import org.junit.Test;

public class QuantizerTest {

	private static Vector<Vector<Accel3D>> set() {
		Random r = new Random(7);
		Vector<Vector<Accel3D>> set = new Vector<Vector<Accel3D>>();
		for (int i = 0; i < 3; i++) {
			Vector<Accel3D> g = new Vector<Accel3D>();
			for (int j = 0; j < 30; j++)
				g.add(new Accel3D((j % 2) * 2 + 0.1 * r.nextGaussian(), 0.1 * r.nextGaussian(), (j % 2) * 2 - 2));
			set.add(g);
		}
		return set;
	}

	@Test
	public void kmeansMovesTheNearestMeansToTheirClusters() {
		Kmeans q = new Kmeans(14, 0.01, set());
		Accel3D[] means = q.getMeans();
		// Means 0 and 5 should land on the two clusters and mean 2 stay at z 1, near no sample. z
		// is checked to 1e-9 because the samples' z carries no noise.
		assertEquals(2, means[0].getX(), 0.1);
		assertEquals(0, means[0].getZ(), 1e-9);
		assertEquals(-2, means[5].getZ(), 1e-9);
		assertEquals(0, means[5].getX(), 0.1);
		assertEquals(1, means[2].getZ(), 1e-9);
	}

	@Test
	public void everySampleTranslatesToItsNearestMean() {
		Vector<Vector<Accel3D>> set = set();
		Kmeans[] quantizers = { new Kmeans(14, 0.1, set), new Kmeans(18, 0.1, set), new KmeansPP(14, 0.1, set),
				new KmeansPP(18, 0.1, set) };
		int[] sizes = { 14, 18, 14, 18 };
		for (int k = 0; k < quantizers.length; k++) {
			Kmeans q = quantizers[k];
			assertEquals(sizes[k], q.size());
			assertEquals(sizes[k], q.getMeans().length);
			for (Vector<Accel3D> g : set)
				for (Accel3D a : g) {
					// Whichever mean translate picks must be at least as near as every other mean;
					// ties are allowed.
					double d = a.distanceFrom(q.getMeans()[q.translate(a)]);
					for (Accel3D m : q.getMeans())
						assertTrue(d <= a.distanceFrom(m));
				}
		}
	}
}
