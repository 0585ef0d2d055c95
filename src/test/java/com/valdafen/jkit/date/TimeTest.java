/*
 * Checks that Time builds calendars in a requested zone, in the default zone for null and in GMT.
 * It also checks that printAvailableTimeZone starts its list with the first JDK zone ID.
 */
package com.valdafen.jkit.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.Console;

import java.util.TimeZone;

import org.junit.Test;

public class TimeTest {

    @Test
    public void givesCalendarsInAskedZone() throws Exception {
        assertEquals("Asia/Seoul", Time.getCurrentClock(TimeZone.getTimeZone("Asia/Seoul")).getTimeZone().getID());
        assertEquals(TimeZone.getDefault(), Time.getCurrentClock(null).getTimeZone());
        assertEquals("GMT", Time.getGMT().getTimeZone().getID());
        assertTrue(Console.capture(() -> Time.printAvailableTimeZone()).startsWith("zones[0] = " + TimeZone.getAvailableIDs()[0]));
    }
}
