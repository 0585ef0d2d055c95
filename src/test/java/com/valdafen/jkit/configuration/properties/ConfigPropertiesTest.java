/*
 * Exercises ConfigProperties and SystemProperties against files in a temporary folder: typed
 * setters and getters first, then how commit, commitAll and saveConfig rewrite the file. Expected
 * file texts are compared byte for byte, so they show which lines each save keeps, changes or
 * appends.
 */
package com.valdafen.jkit.configuration.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigPropertiesTest {

    /**
     * Saved files use the platform line separator, so the expected texts are built with it.
     */
    private static final String NL = System.getProperty("line.separator");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(File file) throws Exception {
        // ISO-8859-1 maps each byte to one char, so any byte difference shows up in the
        // comparison.
        return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
    }

    @Test
    public void createsFileAndKeepsTypedValues() throws Exception {
        File file = new File(tmp.getRoot(), "app.conf");
        // The second argument, true, creates the missing file, as the next assertion checks.
        ConfigProperties conf = new ConfigProperties(file.getPath(), true);
        assertTrue(file.exists());

        conf.setStringValue("name", "jkit");
        conf.setIntValue("count", 3);
        conf.setBoolValue("on", true);
        conf.setKoreanValue("title", "설정");

        assertEquals("jkit", conf.getValue("name"));
        assertEquals(3, conf.getIntValue("count"));
        assertTrue(conf.getBoolValue("on"));
        assertEquals("설정", conf.getKoreanValue("title"));
        assertEquals("설정", ConfigProperties.E2K(ConfigProperties.K2E("설정")));
        // For absent keys, getProperty gives an empty string while getValue throws
        // IllegalArgumentException.
        assertEquals("", conf.getProperty("absent"));
        try {
            conf.getValue("absent");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // With false, a missing file fails with FileNotFoundException instead of being
            // created.
            new SystemProperties(new File(tmp.getRoot(), "absent.conf").getPath(), false);
            fail();
        } catch (java.io.FileNotFoundException expected) {
        }
    }

    @Test
    public void commitsKeepCommentsBlankLinesAndOrder() throws Exception {
        File file = tmp.newFile("app.conf");
        Files.write(file.toPath(), ("# top" + NL + "a=1" + NL + NL + "b=2" + NL).getBytes("ISO-8859-1"));
        ConfigProperties conf = new ConfigProperties(file.getPath(), false);

        // commit rewrites only b's line in place; the comment and the blank line stay.
        conf.commit("b", "20");
        assertEquals("# top" + NL + "a=1" + NL + NL + "b=20" + NL, read(file));

        conf.setStringValue("a", "10");
        conf.setStringValue("c", "30");
        conf.commitAll();
        // b is back at 2 because commit changed the file but not the held value, and commitAll
        // writes the held value. c is new, so it is appended at the end.
        assertEquals("# top" + NL + "a=10" + NL + NL + "b=2" + NL + "c=30" + NL, read(file));
        assertEquals("30", new ConfigProperties(file.getPath(), false).getValue("c"));
    }

    @Test
    public void commitsTouchOnlyTheirKeyAndEscapeValues() throws Exception {
        File file = tmp.newFile("keys.conf");
        Files.write(file.toPath(), ("# a is the first" + NL + "ab=1" + NL + "a=2" + NL).getBytes("ISO-8859-1"));
        ConfigProperties conf = new ConfigProperties(file.getPath(), false);

        // The key a also appears inside the comment and at the start of ab, yet only the exact a=
        // line may change. The backslash is saved escaped as two backslashes.
        conf.commit("a", "C:\\temp");
        assertEquals("# a is the first" + NL + "ab=1" + NL + "a=C:\\\\temp" + NL, read(file));

        conf = new ConfigProperties(file.getPath(), false);
        // The leading space and the backslash must survive saving and reloading unchanged.
        conf.setStringValue("dir", " D:\\logs");
        conf.commitAll();
        ConfigProperties loaded = new ConfigProperties(file.getPath(), false);
        assertEquals("1", loaded.getValue("ab"));
        assertEquals("C:\\temp", loaded.getValue("a"));
        assertEquals(" D:\\logs", loaded.getValue("dir"));
    }

    @Test
    public void savesKeepKoreanValues() throws Exception {
        File file = tmp.newFile("ko.conf");
        // Written as EUC-KR; the reloads below expect both the old and the new Korean value intact
        // after commit and commitAll.
        Files.write(file.toPath(), ("name=서울" + NL + "count=1" + NL).getBytes("EUC-KR"));
        ConfigProperties conf = new ConfigProperties(file.getPath(), false);

        conf.commit("count", "2");
        conf.setKoreanValue("title", "한글");
        conf.commitAll();

        ConfigProperties loaded = new ConfigProperties(file.getPath(), false);
        assertEquals("서울", loaded.getKoreanValue("name"));
        assertEquals("한글", loaded.getKoreanValue("title"));
    }

    @Test
    public void systemPropertiesSaveConfigAppendsKeysOnlyInMemory() throws Exception {
        File file = tmp.newFile("sys.conf");
        Files.write(file.toPath(), ("# sys" + NL + "a=1" + NL).getBytes("ISO-8859-1"));
        SystemProperties conf = new SystemProperties(file.getPath(), false);

        conf.setBoolValue("a", false);
        conf.setIntValue("n", 5);
        conf.saveConfig();

        // saveConfig rewrites a in place and adds n, which was set only in memory, after a blank
        // line.
        assertEquals("# sys" + NL + "a=false" + NL + NL + "n=5" + NL, read(file));
        assertFalse(new SystemProperties(file.getPath(), false).getBoolValue("a"));
    }
}
