/*
 * Reads whitespace-separated x y z triples from standard input, one per line. Each triple passes
 * through an idle-state filter and then the directorial-equivalence filter. Input ends at end of
 * stream or at an empty line. Raw samples collect in unfilteredVector and surviving samples in
 * filteredVector.
 */
package frog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class FilterTest {

	private static double idleStateThreshold = 1.2;
	private static double directorialEquivalenceThreshold = 0.2;

	private static Vector<Accel3D> unfilteredVector = new Vector<Accel3D>();
	private static Vector<Accel3D> filteredVector = new Vector<Accel3D>();
	public static Vector<Accel3D> instanceVec = new Vector<Accel3D>();

	public static void main(String[] args) throws IOException {

		IdleState idleStateF = new IdleState(idleStateThreshold);
		DirectorialEquivalence dirEquF = new DirectorialEquivalence(directorialEquivalenceThreshold);

		BufferedReader buf = new BufferedReader(new InputStreamReader(System.in));
		String input = buf.readLine();

		while (input != null && !input.equals("")) {

			// Only spaces separate the numbers here, so input using commas or parentheses fails to
			// parse.
			StringTokenizer str = new StringTokenizer(input, " ");

			double x = Double.parseDouble(str.nextToken());
			double y = Double.parseDouble(str.nextToken());
			double z = Double.parseDouble(str.nextToken());
			Accel3D tempVec = new Accel3D(x, y, z);
			unfilteredVector.add(tempVec);

			tempVec = idleStateF.filter(tempVec);
			// A sample dropped by the idle filter arrives here as null and is passed on as null,
			// so the directional reference moves only on samples that passed the first filter.
			tempVec = dirEquF.filter(tempVec);

			if (tempVec != null) {
				filteredVector.add(tempVec);
			}


			input = buf.readLine();
		}
	}
}
