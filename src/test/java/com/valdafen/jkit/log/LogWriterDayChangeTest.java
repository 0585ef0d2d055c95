/*
 * Points logger.file below a path that is a plain file, so the log file can't be created and the
 * writer falls back to the console. The test then deletes that file so the next day change can
 * open the real log.
 */
package com.valdafen.jkit.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valdafen.jkit.date.DateFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A file logger whose file can't be opened at first, and so writes to the console, across two day
 * changes. The day change is made by giving the writer a DateFormat whose first date is a past day.
 */
public class LogWriterDayChangeTest {

    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();

    /**
     * Replaces LogWriter's private dateFormat by reflection. The replacement answers its first
     * getDate with a fixed past day and later calls with the real date, so the writer's next date
     * check sees a different day.
     */
    private static void dayChangesAtNextCall(LogWriter writer) throws Exception {
        Field field = LogWriter.class.getDeclaredField("dateFormat");
        field.setAccessible(true);
        field.set(writer, new DateFormat() {
            private boolean asked;

            public String getDate(String pattern) {
                if (asked) return super.getDate(pattern);
                asked = true;
                return "19991231";
            }
        });
    }

    @Test
    public void dayChangeKeepsConsoleUntilFileOpens() throws Exception {
        File blocked = home.newFile("logs");
        home.newFolder("conf");
        String settings = "logger.driver=com.valdafen.jkit.log.DefaultLogWriter\nlogger.type=FILE\n"
                + "logger.autoflush=true\nlogger.file=" + new File(blocked, "app.log").getPath() + "\n"
                + "logger.info.trace=true\n";
        Files.write(new File(home.getRoot(), "conf/system.conf").toPath(), settings.getBytes("ISO-8859-1"));
        // Set before the writer is built, so the settings are read from this temporary home.
        System.setProperty("system.home", home.getRoot().getPath());

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = new PrintStream(printed, true);
        System.setOut(console);
        try {
            LogWriter writer = new DefaultLogWriter(LogWriter.INFO);
            dayChangesAtNextCall(writer);
            writer.println("file still blocked");

            // With the blocking file gone, the next day change can create the log under that path.
            blocked.delete();
            dayChangesAtNextCall(writer);
            writer.println("file opened");
            console.print("console still open");
        } finally {
            System.setOut(out);
        }

        assertTrue(printed.toString().contains("file still blocked"));
        // Printing to a PrintStream after close sets its error flag, so false shows the writer
        // left the console stream open when it moved to the file.
        assertFalse(console.checkError());
        // The second getDate call went to super, so the day file carries today's date.
        File dayFile = new File(blocked, "app.log." + new DateFormat().getDate("YYYYMMDD"));
        assertTrue(new String(Files.readAllBytes(dayFile.toPath())).contains("file opened"));
    }
}
