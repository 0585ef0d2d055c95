/*
 * Checks LogUtil's hex dump layout, sixteen bytes a row with the characters on the right.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogUtilTest {

    @Test
    public void dumpsSixteenBytesARow() {
        String[] rows = LogUtil.toHexaString("ABCDEFGHIJKLMNOP\nQR".getBytes()).split("\n");

        // 19 counts 16 letters, the newline and "QR".
        assertEquals("HEX DUMP[19]", rows[1]);
        assertEquals("41 42 43 44 45 46 47 48 49 4a 4b 4c 4d 4e 4f 50      ; ABCDEFGHIJKLMNOP", rows[3]);
        // The short row is padded so that ';' falls at the same column as in the full row, and the
        // newline shows as '.'.
        assertTrue(rows[4].matches("0a 51 52 {45}; \\.QR"));
        // Null input gives an empty string.
        assertEquals("", LogUtil.toHexaString(null));
    }
}
