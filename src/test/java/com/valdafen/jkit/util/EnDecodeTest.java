/*
 * Round-trips a URL through EnDecode and checks the ampersand escaping for XML.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnDecodeTest {

    @Test
    public void encodesAndDecodesUrlsAndAmpersands() throws Exception {
        String encoded = EnDecode.encodeUrl("a b+c/가", "UTF-8");

        // Space becomes %20, not '+', and '+' and '/' are escaped; the Korean syllable becomes its
        // three UTF-8 bytes.
        assertEquals("a%20b%2Bc%2F%EA%B0%80", encoded);
        assertEquals("a b+c/가", EnDecode.decodeUrl(encoded, "UTF-8"));
        // The XML variants only swap '&' and "&amp;".
        assertEquals("x?a=1&amp;b=2", EnDecode.encodeUrlInXml("x?a=1&b=2"));
        assertEquals("x?a=1&b=2", EnDecode.decodeUrlInXml("x?a=1&amp;b=2"));
    }
}
