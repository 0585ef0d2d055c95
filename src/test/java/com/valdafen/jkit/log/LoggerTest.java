/*
 * Writes a file-logging setup into a temporary home before Logger is first used, then reads
 * today's log file to see which levels were written.
 */
package com.valdafen.jkit.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Logger set up from <system.home>/conf/system.conf with logger.type=FILE and debug off.
 */
public class LoggerTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    @BeforeClass
    public static void writeSettings() throws Exception {
        home.newFolder("conf");
        String settings = "logger.driver=com.valdafen.jkit.log.DefaultLogWriter\nlogger.type=FILE\n"
                + "logger.autoflush=true\nlogger.file=" + new File(home.getRoot(), "logs/app.log").getPath() + "\n"
                + "logger.warn.trace=true\nlogger.debug.trace=false\n";
        Files.write(new File(home.getRoot(), "conf/system.conf").toPath(), settings.getBytes("ISO-8859-1"));
        // Must be set before Logger's static setup runs, so that it reads this folder's
        // conf/system.conf.
        System.setProperty("system.home", home.getRoot().getPath());
    }

    private String dayFile() throws Exception {
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        List<String> lines = Files.readAllLines(new File(home.getRoot(), "logs/app.log." + day).toPath());
        // Lines are rejoined with \n, which the pattern below relies on.
        return String.join("\n", lines);
    }

    @Test
    public void writesEnabledLevelsIntoDayFile() throws Exception {
        Logger.warn.println(this, "check()", "to file");
        Logger.debug.println(this, "check()", "debug is off");

        String log = dayFile();
        // The warn line must be the file's last line and must follow at least one earlier line.
        assertTrue(log.matches("(?s).*\nW \\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2} \\[LoggerTest\\.check\\(\\)\\]to file"));
        assertFalse(log.contains("debug is off"));
    }

    @Test
    public void writerBuiltAfterLoadKeepsLevelOff() throws Exception {
        // Reading Logger.warn makes sure Logger is set up before the DEBUG writer is built. That
        // writer is expected to stay off because debug.trace is false.
        LogWriter warn = Logger.warn; // Logger is loaded before this writer is built
        new DefaultLogWriter(LogWriter.DEBUG).println("later debug");

        assertFalse(dayFile().contains("later debug"));
    }
}
