/*
 * Test helper that swaps System.out for an in-memory stream while code runs, and puts the old
 * stream back in finally even when code throws.
 */
package com.valdafen.jkit;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs code with System.out captured and gives back what it printed.
 */
public class Console {

    public interface Code {
        void run() throws Exception;
    }

    public static String capture(Code code) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            code.run();
        } finally {
            System.setOut(out);
        }
        // Decoded with the platform charset.
        return printed.toString();
    }
}
