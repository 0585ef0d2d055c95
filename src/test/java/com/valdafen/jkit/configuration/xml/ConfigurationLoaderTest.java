/*
 * Tests loading XML into a Configuration tree through ConfigurationLoader and XMLConfiguration. It
 * also covers the default and exception rules of the DefaultConfiguration getters, how load
 * failures are wrapped, and AbstractConfigurationParser's position counting.
 */
package com.valdafen.jkit.configuration.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.ParsePosition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class ConfigurationLoaderTest {

    /**
     * The third menu has no code attribute and a non-numeric value, and the title's text is padded
     * with spaces, so the tests can exercise defaults and trimming.
     */
    private static final String XML = "<config><main><menus name=\"top\">"
            + "<menu code=\"a\">7</menu><menu code=\"b\">true</menu><menu>x</menu>"
            + "</menus></main><title> News </title></config>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String text) throws IOException {
        File file = tmp.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    @Test
    public void loadsTreeFromFile() throws Exception {
        ConfigurationLoader loader = new ConfigurationLoader(write(XML).getPath());
        loader.load();
        Configuration root = loader.getConfiguration();

        Configuration menus = root.getChild("main").getChild("menus");
        assertEquals("top", menus.getAttribute("name"));
        // Children come back in document order, so index 1 is the menu with code b.
        Configuration[] menu = menus.getChildren("menu");
        assertEquals(3, menu.length);
        assertEquals("b", menu[1].getAttribute("code"));
        // menu[2] has no code attribute, so the default "2" is returned.
        assertEquals("2", menu[2].getAttribute("code", "2"));
        assertEquals(7, menu[0].getValueAsInteger(-1));
        assertTrue(menu[1].getValueAsBoolean());
        // " News " is stored trimmed, as "News".
        assertEquals("News", root.getChild("title").getValue(""));
    }

    @Test
    public void absentPartsGiveDefaultsOrConfigurationException() throws Exception {
        // XMLConfiguration also takes a stream directly.
        Configuration root = new XMLConfiguration(new ByteArrayInputStream(XML.getBytes("UTF-8"))).getConfiguration();
        Configuration missing = root.getChild("nothing");

        assertEquals(0, root.getChildren("nothing").length);
        assertEquals("d", missing.getValue("d"));
        // "News" is not a number, so the default -1 comes back.
        assertEquals(-1, root.getChild("title").getValueAsInteger(-1));
        try {
            // The absent child is an empty node, so asking it for a required attribute throws.
            missing.getAttribute("name");
            fail();
        } catch (ConfigurationException expected) {
        }
        try {
            root.getChild("title").getValueAsBoolean();
            fail();
        } catch (ConfigurationException expected) {
        }
    }

    @Test
    public void loadFailuresKeepTheirCause() throws Exception {
        try {
            // The unclosed <open> makes the parse fail, and the loader is expected to keep the
            // SAXException as the cause of a ConfigurationException.
            new ConfigurationLoader(write("<config><open></config>").getPath()).load();
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getCause() instanceof SAXException);
        }
        try {
            // A missing file surfaces as an IOException cause.
            new ConfigurationLoader(new File(tmp.getRoot(), "absent.xml").getPath()).load();
            fail();
        } catch (ConfigurationException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }

    /**
     * Reads three values in order; the test expects each value found to advance pos by one.
     */
    static class MenuParser extends AbstractConfigurationParser {
        void parse(Configuration config, ParsePosition pos) throws ParseException {
            getString("name", config, pos);
            getNumber("count", config, pos);
            getBoolean("enabled", config, pos);
        }
    }

    @Test
    public void parserReportsCountOfValuesRead() throws Exception {
        ConfigurationLoader loader = new ConfigurationLoader(
                new ByteArrayInputStream("<m><name>a</name><count>3</count></m>".getBytes("UTF-8")));
        loader.load();
        ParsePosition pos = new ParsePosition(0);
        try {
            new MenuParser().parse(loader.getConfiguration(), pos);
            fail();
        } catch (ParseException e) {
            // name and count were found, so the offset is 2 when enabled turns out to be missing.
            assertEquals(2, e.getErrorOffset());
            assertEquals("not found enabled", e.getMessage());
        }
    }
}
