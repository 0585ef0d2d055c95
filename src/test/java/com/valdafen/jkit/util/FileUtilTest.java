/*
 * Exercises FileUtil's name and MIME helpers, file writing, reading, copying and deletion against
 * a temporary folder, and IOUtil's stream copy. The reading test depends on conf/system.conf under
 * the working directory.
 */
package com.valdafen.jkit.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void namesExtensionsAndMimeTypes() {
        assertEquals("b.tar.gz", FileUtil.getFileName("/a/b.tar.gz"));
        // Only the last extension is stripped.
        assertEquals("b.tar", FileUtil.getOnlyFileName("/a/b.tar.gz"));
        // The extension keeps its dot and its case, and the MIME lookup ignores case.
        assertEquals(".PNG", FileUtil.getFileExtension("x/a.PNG"));
        assertEquals("image/png", FileUtil.getMimeType("x/a.PNG"));
        // A name with no extension falls back to "mpeg".
        assertEquals("mpeg", FileUtil.getMimeType("noext"));
        // The input is trimmed before lookup.
        assertTrue(FileUtil.getFileType(" image/gif ").endsWith(".gif"));
        assertEquals("value", FileUtil.getProfileData("=", "key=value"));
        assertEquals("file:/a/b", FileUtil.convertToFileURL("/a/b"));
        assertEquals("file:/a/b", FileUtil.convertToFileURL(new File("/a/b")));
    }

    @Test
    public void writesReadsCopiesAndDeletes() throws Exception {
        String dir = tmp.getRoot().getPath();
        // The "in" directory does not exist yet, so writeFile must create missing parents.
        FileUtil.writeFile(new ByteArrayInputStream("one\ntwo".getBytes()), dir + "/in/a.txt");
        FileUtil.writeFile(new BufferedReader(new StringReader("가나")), dir + "/in/k.txt", "UTF-8");
        FileUtil.writeFile(dir + "/in/b.bin", new byte[] { 1, 2, 3 });

        assertEquals("가나", new String(FileUtil.readFile(dir + "/in/k.txt"), "UTF-8"));
        assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtil.readFile(dir + "/in/b.bin"));

        // fileCopy copies a directory along with its files and returns true when every child
        // copies.
        assertTrue(FileUtil.fileCopy(new File(dir, "in"), new File(dir, "out")));
        assertEquals("one\ntwo", new String(FileUtil.readFile(dir + "/out/a.txt")));
        // deleteWithSub removes the directory together with its contents.
        assertTrue(FileUtil.deleteWithSub(new File(dir, "out")));
        assertFalse(new File(dir, "out").exists());
    }

    /**
     * A dir starting with '.' or '/' is taken from the current directory.
     */
    @Test
    public void readsDirectoryRelativeToCurrentOne() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("conf", "system.conf"));

        // The boolean chooses the line join: true puts "\n" between lines, false joins them with
        // nothing, and no trailing newline is added either way.
        assertEquals(String.join("\n", lines), FileUtil.readFile("/conf", "system.conf", true));
        assertEquals(String.join("", lines), FileUtil.readFile("./conf", "system.conf", false));
        assertEquals(String.join("\n", lines), FileUtil.readFile("./conf", "system.conf", true, "ISO-8859-1"));
        // A missing file or an unknown charset yields "" instead of an exception.
        assertEquals("", FileUtil.readFile("./conf", "absent.conf", true, "ISO-8859-1"));
        assertEquals("", FileUtil.readFile("./conf", "system.conf", true, "no-such-charset"));
    }

    @Test
    public void directoryCopyReportsAFailedChild() throws Exception {
        File in = tmp.newFolder("in");
        Files.write(new File(in, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(in, "b.txt").toPath(), "b".getBytes());
        // Makes out/a.txt a directory, so copying a.txt onto it fails.
        tmp.newFolder("out", "a.txt");

        // One failed child turns the result to false, but the other children are still copied.
        assertFalse(FileUtil.fileCopy(in, new File(tmp.getRoot(), "out")));
        assertEquals("b", new String(FileUtil.readFile(tmp.getRoot() + "/out/b.txt")));
    }

    @Test
    public void ioUtilCopiesStreams() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The third argument is 2, and all six bytes still arrive. out.toString shows the data, so
        // writeData flushes the buffered output.
        IOUtil.writeData(new BufferedInputStream(new ByteArrayInputStream("stream".getBytes())), new BufferedOutputStream(out), 2);

        assertEquals("stream", out.toString());
        try {
            // BufferedOutputStream passes bytes down on flush through OutputStream's default bulk
            // write, which calls write(int), so the error surfaces there and writeData must let
            // the IOException out.
            IOUtil.writeData(new BufferedInputStream(new ByteArrayInputStream("lost".getBytes())), new BufferedOutputStream(new OutputStream() {
                public void write(int b) throws IOException {
                    throw new IOException("disk full");
                }
            }));
            fail();
        } catch (IOException expected) {
        }
    }
}
