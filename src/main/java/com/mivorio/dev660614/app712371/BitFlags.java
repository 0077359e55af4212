/*
 * Reports whether bit 0x08 is set in an int, e.g. 12 yes, 4 no.
 */
package com.mivorio.dev660614.app712371;

public final class BitFlags {
    public static boolean hasBit8(int flags) {
        return (flags & 0x08) != 0;
    }
}
