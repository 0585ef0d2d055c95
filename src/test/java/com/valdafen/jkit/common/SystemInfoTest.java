/*
 * Checks SystemInfo's static flags and homeDir; it passes only on a Linux host, where homeDir must
 * equal user.dir.
 */
package com.valdafen.jkit.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemInfoTest {

    @Test
    public void knowsThisLinuxMachineAndItsDirectory() {
        assertTrue(SystemInfo.isLinux);
        assertTrue(!SystemInfo.isWindow);
        assertEquals(System.getProperty("user.dir"), SystemInfo.homeDir);
    }
}
