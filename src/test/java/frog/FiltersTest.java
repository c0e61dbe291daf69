/*
 * Checks the two sample filters and the command-line filter tool against hand-picked vectors.
 */
package frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class FiltersTest {

	@Test
	public void idleStateDropsWhatIsBelowItsThreshold() {
		IdleState f = new IdleState(1.2);
		Accel3D loud = new Accel3D(1.0, 0.8, 0);
		// (1.0, 0.8, 0) has magnitude about 1.28, above 1.2, so the same object comes back. (0.6,
		// 0.6, 0.6) is about 1.04 and is dropped, and a null sample gives null.
		assertSame(loud, f.filter(loud));
		assertNull(f.filter(new Accel3D(0.6, 0.6, 0.6)));
		assertNull(f.filter(null));
	}

	@Test
	public void directorialEquivalenceDropsWhatStaysNearTheLastKept() {
		DirectorialEquivalence f = new DirectorialEquivalence(0.2);
		// (0.1, 0.1, 0) is expected to be dropped, and (1, 0, 0) kept. The next two lie about 0.14
		// from it, within 0.2, so they are dropped. The origin is 1 away and is kept.
		assertNull(f.filter(new Accel3D(0.1, 0.1, 0)));
		Accel3D moved = new Accel3D(1, 0, 0);
		assertSame(moved, f.filter(moved));
		assertNull(f.filter(new Accel3D(1.1, 0.1, 0)));
		assertNull(f.filter(new Accel3D(0.9, 0, 0.1)));
		assertTrue(f.filter(new Accel3D(0, 0, 0)) != null);
	}

	@Test
	public void aBadParameterKeepsTheThreshold() {
		IdleState idle = new IdleState(1.2);
		// Unparseable setup text keeps the old threshold. So 1.1 is still below 1.2, and 0.4 still
		// lies within 0.5.
		idle.setup("abc");
		assertEquals("1.2", idle.getParameters());
		assertNull(idle.filter(new Accel3D(1.1, 0, 0)));
		DirectorialEquivalence de = new DirectorialEquivalence(0.5);
		de.setup("");
		assertEquals("0.5", de.getParameters());
		assertNull(de.filter(new Accel3D(0.4, 0, 0)));
	}

	@Test
	public void filterTestPrintsEveryDrop() throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// Only drops print. The small first sample is dropped by magnitude, and 1.55 0.05 0,
			// about 0.07 from the kept 1.5 0 0, is dropped by difference.
			System.setIn(new ByteArrayInputStream("0.1 0.1 0.1\n1.5 0 0\n1.55 0.05 0\n0 1.6 0\n\n9 9 9\n".getBytes()));
			System.setOut(new PrintStream(printed));
			FilterTest.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\n");
		assertEquals(2, lines.length);
		assertTrue(lines[0].startsWith("Deleted as magnitude is less than 1.2"));
		assertTrue(lines[1].startsWith("Deleted as difference between this and 1.5 0.0 0.0"));
	}
}
