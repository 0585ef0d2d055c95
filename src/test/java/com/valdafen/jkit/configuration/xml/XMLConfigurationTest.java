package com.valdafen.jkit.configuration.xml;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class XMLConfigurationTest {

    /**
     * Logger is first loaded here, so its writers print to the captured stream.
     */
    @Test
    public void demosPrintShippedXml() {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            XMLConfiguration.main(new String[0]);
            TestConfig.main(new String[0]);
        } finally {
            System.setOut(out);
        }

        String printed = console.toString();
        assertTrue(printed.contains("[XMLConfiguration.printConfig()]stopTime's value is 23:30"));
        assertTrue(printed.contains(">Menus name = main"));
        assertTrue(printed.contains(">Menu[2] code = weather"));
    }
}
