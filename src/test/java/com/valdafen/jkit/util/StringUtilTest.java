/*
 * Checks StringUtil's hex and number conversion, replacing, splitting and joining, substring
 * extraction, digit checks and name lookups.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void convertsHex() {
        // The hex parser accepts input with or without "0x" and in either case.
        assertEquals(131, StringUtil.StringHexToInt("0x83"));
        assertEquals(0x2b3cd8e, StringUtil.StringHexToInt("2B3CD8E"));
        // Each character becomes two hex digits followed by a space, '0' being 0x30.
        assertEquals("30 ", StringUtil.StringToHex("0"));
        assertEquals("0x41 0x42 ", StringUtil.StringToHex0x("AB"));
        assertEquals(255, StringUtil.StringToInt("0xff"));
        // Pads 7 with zeros to width 3.
        assertEquals("007", StringUtil.addZeroStart(7, 3));
    }

    /**
     * The timeout turns an endless replace loop into a failure instead of a hang.
     */
    @Test(timeout = 5000)
    public void replacesSplitsAndJoins() {
        assertEquals("x-y-z", StringUtil.replace("x.y.z", ".", "-"));
        // A replacement that contains the target is not scanned again, so "aa" gives "abab".
        assertEquals("abab", StringUtil.replaceString("aa", "a", "ab"));
        // An empty target leaves the input unchanged.
        assertEquals("abc", StringUtil.replace("abc", "", "x"));
        assertEquals("abc", StringUtil.replaceString("abc", "", "x"));
        // Every character of ",;" is a delimiter; tokens are trimmed, and the empty one between
        // ";;" is dropped.
        assertArrayEquals(new String[] { "1", "2", "3" }, StringUtil.getStringArray(" 1,2;; 3", ",;"));
        // The separator goes only between items, with none at the end.
        assertEquals("123|456", StringUtil.getStringFromStringArray(new String[] { "123", "456" }, "|"));
        // The two-marker form returns the text between them.
        assertEquals("미디어 제목", StringUtil.subString("<a><![CDATA[(미디어 제목)]]></a>", "<![CDATA[(", ")]]>"));
        // The one-marker form returns what follows it.
        assertEquals("value", StringUtil.subString("key=value", "="));
    }

    @Test
    public void checksEveryCharacterForNumbers() {
        assertTrue(StringUtil.isNumeric("0123"));
        assertFalse(StringUtil.isNumeric("x"));
        assertFalse(StringUtil.isNumeric("a1"));
        // Every character must be a digit, so a lone sign fails.
        assertFalse(StringUtil.isNumeric("-"));
        assertFalse(StringUtil.isNumbericInteger("256t123"));
    }

    @Test
    public void namesFontsAndEffects() {
        assertEquals(1, StringUtil.StringToFontInt("bold"));
        // Unknown font names map to 0.
        assertEquals(0, StringUtil.StringToFontInt("unknown"));
        assertEquals(2, StringUtil.effectType("horizontal_scrolling"));
        // Null is accepted and maps to 0.
        assertEquals(0, StringUtil.effectType(null));
        // "y" counts as true.
        assertTrue(StringUtil.toBoolean("y"));
        StringUtil.main(new String[0]);
    }
}
