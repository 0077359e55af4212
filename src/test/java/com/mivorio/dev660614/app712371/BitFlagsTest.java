/*
 * Checks hasBit8 on two values: 12 is 8 plus 4, so its eight bit is set, while 7 is 4 plus 2 plus
 * 1 and lacks it.
 */
package com.mivorio.dev660614.app712371;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitFlagsTest {

    @Test
    public void hasBit8TestsTheEightBit() {
        assertTrue(BitFlags.hasBit8(12));
        assertFalse(BitFlags.hasBit8(7));
    }
}
