/*
 * Converts between a BitSet and a long, where bit i of the set is bit i of the long; bits at 64 or
 * above are dropped. Example: {0, 3} gives 1 | 8 = 9, and 9 gives back {0, 3}.
 */
package com.selrovel.protocol.config;

import java.util.BitSet;

/**
 * Stores the first 64 bits of a BitSet in a long.
 */
public final class BitSetUtil {
    private BitSetUtil() {
    }

    public static long toLong(BitSet bits) {
        long value = 0;
        for (int i = bits.nextSetBit(0); i >= 0 && i < 64; i = bits.nextSetBit(i + 1)) {
            value |= 1L << i;
        }
        return value;
    }

    public static BitSet fromLong(long value) {
        BitSet bits = new BitSet();
        for (int i = 0; i < 64; i++) {
            if ((value & (1L << i)) != 0) {
                bits.set(i);
            }
        }
        return bits;
    }
}
