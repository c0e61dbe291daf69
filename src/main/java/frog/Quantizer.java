package frog;

import java.io.Serializable;

/**
 * Interface for a Quantizer class
 *
 */

public interface Quantizer extends Serializable {
	
	/**
	 * Accepts a <tt>Accel3D</tt> object and returns the integer corresponding
	 * to its scalar quantization
         * @param acc The Accel3D to translate
	 * @return value The corresponding scalar quantization
	 */
	public int translate(Accel3D acc);

        /**
         * Returns the number of symbols that the quantizer can translate to
         */
	public int size();

}
