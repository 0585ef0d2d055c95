package com.valdafen.jkit.objectpool;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PoolObjectTest {

    /**
     * The thread is interrupted first, so the 5 to 14 second sleep ends at once.
     */
    @Test
    public void printsStartAndElapsed() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            Thread.currentThread().interrupt();
            new PoolObject(3).execute();
        } finally {
            System.setOut(out);
        }

        assertTrue(console.toString().matches("Thread-3: started\\.\\s+Thread-3: elapsed=([5-9]|1[0-4])\\s+"));
    }
}
