/*
 * Checks StopWatch's gap and total report and StopWatchMulti's per-group tag times.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StopWatchTest {

    @Test
    public void showsGapsAndTotal() {
        StopWatch watch = new StopWatch("w");
        watch.put("a", 100L);
        watch.put("b", 150L);
        watch.put("c", 180L);

        // Each line is the gap between consecutive puts with their indices: 150-100=50 and
        // 180-150=30. The [*] line spans first to last: 180-100=80.
        assertEquals("\n0 a ~ 1 b = 50\n1 b ~ 2 c = 30\n[*]a ~ c = 80\n", watch.toString());
    }

    @Test
    public void multiKeepsTimesPerTagFromFirstPut() {
        StopWatchMulti watches = new StopWatchMulti();
        watches.put("load", "start", 10L);
        watches.put("load", "end", 25L);
        watches.put("save", "start", 7L);
        // check records a tag without an explicit time, so "save" ends with two entries.
        watches.check("save", "end");

        assertEquals(Long.valueOf(10L), watches.get("load", "start"));
        assertEquals(2, watches.getSize("save"));
        // An unknown group gives -1 rather than 0.
        assertEquals(-1, watches.getSize("none"));
        // Each group prints a header line, then its own gaps and total: 25-10=15.
        assertTrue(watches.toString().startsWith("\n0 load==========\n0 start ~ 1 end = 15\n[*]start ~ end = 15\n"));
    }
}
