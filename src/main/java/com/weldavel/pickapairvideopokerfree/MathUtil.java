package com.weldavel.pickapairvideopokerfree;

public class MathUtil {
	/**
	 * Returns a value from a -> b
	 * @param t interpolation factor
	 * @param a maps to 0.0
	 * @param b maps to 1.0
	 * @return the interpolated value
	 */
	public static float lerp(float t, float a, float b) {
		// t outside 0 to 1 extrapolates, e.g. lerp(0.5, 10, 20) is 15 and lerp(2, 10, 20) is 30.
		return (b - a) * t + a; 
	}
}
