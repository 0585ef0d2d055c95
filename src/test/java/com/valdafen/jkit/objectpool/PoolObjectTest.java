/*
 * Runs PoolObject.execute with the console captured and checks its start and elapsed lines.
 */
package com.valdafen.jkit.objectpool;

import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.Console;

import org.junit.Test;

public class PoolObjectTest {

    /**
     * The thread is interrupted first, so the 5 to 14 second sleep ends at once.
     */
    @Test
    public void printsStartAndElapsed() throws Exception {
        Thread.currentThread().interrupt();
        String printed = Console.capture(() -> new PoolObject(3).execute());

        // The sleep is cut short, yet elapsed must still read 5 to 14, so the printed value is the
        // chosen length, not measured time.
        assertTrue(printed.matches("Thread-3: started\\.\\s+Thread-3: elapsed=([5-9]|1[0-4])\\s+"));
    }
}
