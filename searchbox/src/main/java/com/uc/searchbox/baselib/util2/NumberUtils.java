/*
 * Small numeric helpers: a tolerance comparison for floats and a factory for SecureRandom.
 */
package com.uc.searchbox.baselib.util2;

import java.security.SecureRandom;
import java.util.Random;

public class NumberUtils {
	/**
	 * The fixed absolute tolerance of 1e-7 is smaller than the gap between neighbouring floats at
	 * 1 and above, so in that range only equal values match.
	 */
	public static boolean approxEquals(float a, float b) {
		return Math.abs(a - b) < 0.0000001;
	}
	
    /**
     * Create a SecureRandom, preferring the SHA1PRNG algorithm
     * @return a SecureRandom instance
     */
    public static Random createSecureRandom() {
        SecureRandom secureRandom;
        try {
            secureRandom = SecureRandom.getInstance("SHA1PRNG");
        } catch (Exception e) {
            e.printStackTrace();
            secureRandom = new SecureRandom();
        }
        return secureRandom;
    }
}
