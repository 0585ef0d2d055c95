/*
 * Checks FileFilter's one-wildcard patterns against file names.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FileFilterTest {

    @Test
    public void matchesPrefixSuffixOrBoth() {
        // The directory argument is null in every call, so matching here rests on the name alone.
        assertTrue(new FileFilter("*.txt").accept(null, "notes.txt"));
        assertFalse(new FileFilter("*.txt").accept(null, "notes.md"));
        assertTrue(new FileFilter("index*").accept(null, "index.html"));
        assertFalse(new FileFilter("index*").accept(null, "main.html"));
        // A pattern with '*' inside needs both the prefix and the suffix to match.
        assertTrue(new FileFilter("a*b").accept(null, "a-to-b"));
        assertFalse(new FileFilter("a*b").accept(null, "a-to-c"));
        // A null or empty pattern accepts every name.
        assertTrue(new FileFilter(null).accept(null, "any"));
        assertTrue(new FileFilter("").accept(null, "any"));
        // Runs main with no arguments, which must not throw.
        FileFilter.main(new String[0]);
    }
}
