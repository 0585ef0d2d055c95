package com.valdafen.jkit.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TimeZone;

import org.junit.Test;

public class TimeTest {

    @Test
    public void givesCalendarsInAskedZone() {
        assertEquals("Asia/Seoul", Time.getCurrentClock(TimeZone.getTimeZone("Asia/Seoul")).getTimeZone().getID());
        assertEquals(TimeZone.getDefault(), Time.getCurrentClock(null).getTimeZone());
        assertEquals("GMT", Time.getGMT().getTimeZone().getID());

        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Time.printAvailableTimeZone();
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().startsWith("zones[0] = " + TimeZone.getAvailableIDs()[0]));
    }
}
