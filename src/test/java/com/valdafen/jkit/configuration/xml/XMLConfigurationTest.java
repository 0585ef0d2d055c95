/*
 * Runs the XMLConfiguration and TestConfig demos with System.out captured. It checks lines they
 * print from the shipped XML, including one logged with DefaultLogWriter's class and method
 * prefix.
 */
package com.valdafen.jkit.configuration.xml;

import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.Console;

import org.junit.Test;

public class XMLConfigurationTest {

    /**
     * Logger is first loaded here, so its writers print to the captured stream.
     */
    @Test
    public void demosPrintShippedXml() throws Exception {
        String printed = Console.capture(() -> {
            XMLConfiguration.main(new String[0]);
            TestConfig.main(new String[0]);
        });

        assertTrue(printed.contains("[XMLConfiguration.printConfig()]stopTime's value is 23:30"));
        assertTrue(printed.contains(">Menus name = main"));
        assertTrue(printed.contains(">Menu[2] code = weather"));
    }
}
