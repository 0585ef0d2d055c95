/*
 * Byte array helper; readBytes throws IndexOutOfBoundsException when offset plus length passes the
 * end of src.
 */
package com.valdafen.jkit.util;

public class ByteUtil {

    /**
     * A new array of length bytes copied from src at offset.
     */
    public static byte[] readBytes(byte[] src, int offset, int length) {
        byte[] dest = new byte[length];
        System.arraycopy(src, offset, dest, 0, length);
        return dest;
    }
}
