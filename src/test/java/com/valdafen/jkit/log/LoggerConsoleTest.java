/*
 * Checks one info line's format: the level letter, the date and time, then the prefix. The prefix
 * names LoggerConsoleTest because this inside the lambda is the test instance.
 */
package com.valdafen.jkit.log;

import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.Console;

import org.junit.Test;

/**
 * Logger as set up by the shipped conf/system.conf: every level on the console.
 */
public class LoggerConsoleTest {

    @Test
    public void writesLineToConsole() throws Exception {
        String printed = Console.capture(() -> Logger.info.println(this, "check()", "to console"));

        assertTrue(printed.trim().matches(
                "I \\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2} \\[LoggerConsoleTest\\.check\\(\\)\\]to console"));
    }
}
