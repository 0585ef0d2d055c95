/*
 * Checks ListUtil's map lookup and ClassInfo's reflective dump of a class printed through the
 * logger.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.Console;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ListUtilTest {

    @Test
    public void findsValueForEqualKey() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("a", "A");

        // A separate String instance still finds the entry, so the lookup goes by equals, not
        // identity.
        assertEquals("A", ListUtil.getValueInMap(map, new String("a")));
        // A missing key gives null.
        assertNull(ListUtil.getValueInMap(map, "b"));
        Map<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("one", 1);
        // The lookup is generic, so Integer values come back without a cast.
        assertEquals(Integer.valueOf(1), ListUtil.getValueInMap(counts, "one"));
        // main is run with no arguments only to show it completes.
        ListUtil.main(new String[0]);
    }

    /**
     * Logger is first loaded here, so its writers print to the captured stream.
     */
    @Test
    public void printsClassInfoThroughLogger() throws Exception {
        String printed = Console.capture(() -> ClassInfo.printClassInfo("java.lang.Runnable"));
        // The dump holds the type declaration line and each method in Method.toString form.
        assertTrue(printed.contains("interface java.lang.Runnable {"));
        assertTrue(printed.contains("public abstract void java.lang.Runnable.run()"));
    }
}
