package com.valdafen.jkit.log;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Logger as set up by the shipped conf/system.conf: every level on the console.
 */
public class LoggerConsoleTest {

    @Test
    public void writesLineToConsole() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Logger.info.println(this, "check()", "to console");
        } finally {
            System.setOut(out);
        }

        assertTrue(console.toString().trim().matches(
                "I \\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2} \\[LoggerConsoleTest\\.check\\(\\)\\]to console"));
    }
}
