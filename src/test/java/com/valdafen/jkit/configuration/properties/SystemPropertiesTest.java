/*
 * Checks SystemProperties in four ways. The shared instance must give the shipped values, and a
 * changed file must reload when conf.updatable is true. Single-key commits must leave other keys
 * alone, and Korean values must survive saveConfig.
 */
package com.valdafen.jkit.configuration.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemPropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void sharedInstanceReadsShippedSettings() {
        SystemProperties conf = SystemProperties.getInstance();

        // Expects the shipped settings: console logging through DefaultLogWriter and updatable
        // configuration.
        assertEquals("com.valdafen.jkit.log.DefaultLogWriter", conf.getProperty("logger.driver"));
        assertEquals("console", conf.getValue("logger.type"));
        assertEquals("log/jkit.log", conf.getKoreanValue("logger.file"));
        assertTrue(conf.getBoolValue("conf.updatable"));
        try {
            // A non-numeric value makes getIntValue throw IllegalArgumentException.
            conf.getIntValue("logger.type");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void updatableSettingsReloadChangedFile() throws Exception {
        File file = tmp.newFile("system.conf");
        Files.write(file.toPath(), "conf.updatable=true\nlevel=1\n".getBytes("ISO-8859-1"));
        SystemProperties conf = new SystemProperties(file.getPath(), false);
        // Called on the unchanged file, with conf.updatable=true in it. After the rewrite below,
        // the test expects the next read to see the new value.
        conf.update();

        Files.write(file.toPath(), "conf.updatable=true\nlevel=2\n".getBytes("ISO-8859-1"));
        // Moving the modification time 5 seconds ahead makes the change visible even when both
        // writes fall within the file system's timestamp resolution.
        file.setLastModified(file.lastModified() + 5000);

        assertEquals("2", conf.getProperty("level"));
    }

    @Test
    public void commitsTouchOnlyTheirKeyAndEscapeValues() throws Exception {
        File file = tmp.newFile("keys.conf");
        // Same checks as in ConfigPropertiesTest, but through SystemProperties; on the file text
        // only the leading comment is asserted.
        Files.write(file.toPath(), "# a is the first\nab=1\na=2\n".getBytes("ISO-8859-1"));
        SystemProperties conf = new SystemProperties(file.getPath(), false);

        conf.commit("a", "C:\\temp");
        conf = new SystemProperties(file.getPath(), false);
        conf.setStringValue("dir", " D:\\logs");
        conf.commitAll();

        SystemProperties loaded = new SystemProperties(file.getPath(), false);
        assertEquals("1", loaded.getValue("ab"));
        assertEquals("C:\\temp", loaded.getValue("a"));
        assertEquals(" D:\\logs", loaded.getValue("dir"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("# a is the first"));
    }

    @Test
    public void saveConfigKeepsKoreanValues() throws Exception {
        File file = tmp.newFile("ko.conf");
        // EUC-KR bytes; after commit and saveConfig, both Korean values must reload intact.
        Files.write(file.toPath(), "name=서울\ncount=1\n".getBytes("EUC-KR"));
        SystemProperties conf = new SystemProperties(file.getPath(), false);

        conf.commit("count", "2");
        conf.setKoreanValue("title", "한글");
        conf.saveConfig();

        SystemProperties loaded = new SystemProperties(file.getPath(), false);
        assertEquals("서울", loaded.getKoreanValue("name"));
        assertEquals("한글", loaded.getKoreanValue("title"));
    }
}
