package com.valdafen.jkit.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Stream copy helpers that take ownership of both streams and close them when the copy completes.
 */
public class IOUtil {

    /**
     * BufferedInputStream 데이터를 BufferedOutputStream 으로 write.
     * BufferedOutputStream 의 flush 및 close 도 보장한다.
     * 
     * @param bis
     *            (required)
     * @param bos
     *            (required)
     * @throws IOException
     */
    public static void writeData(BufferedInputStream bis, BufferedOutputStream bos) throws IOException {
        writeData(bis, bos, 1024);
    }

    /**
     * BufferedInputStream 데이터를 BufferedOutputStream 으로 write.
     * BufferedOutputStream 의 flush 및 close 도 보장한다.
     * 
     * @param bis
     *            (required)
     * @param bos
     * @param bufferSize
     * @throws IOException
     */
    public static void writeData(BufferedInputStream bis, BufferedOutputStream bos, int bufferSize) throws IOException {
        int len = -1;
        byte[] buf = new byte[bufferSize];

        if (null == bis || null == buf) {
            throw new IOException("Force exception occurred IOUtil.writeData");
        }

        try {
            // read returns -1 only at end of stream, so a 0-byte read keeps the loop going.
            while ((len = bis.read(buf)) > -1) {
                bos.write(buf, 0, len);
            }
            // Flushing before close pushes the buffer to the underlying stream, and a failed flush
            // reaches the caller.
            bos.flush();
        } finally {
            // 리소스 처분
            if (bos != null) {
                try {
                    // Close errors are printed, not thrown.
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos = null;
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bis = null;
            }
        }

    }

    /**
     * BufferedReader 데이터를 BufferedWriter 으로 write.
     * BufferedWriter 와 BufferedReader 의 close 도 보장한다.
     * 
     * @param br
     *            (required)
     * @param bw
     *            (required)
     * @throws IOException
     */
    public static void writeData(BufferedReader br, BufferedWriter bw) throws IOException {
        int len = -1;
        char[] buf = new char[1024];

        try {
            while ((len = br.read(buf)) > -1) {
                bw.write(buf, 0, len);
            }
        } finally {
            // Closing bw flushes it first.
            bw.close();
            bw = null;
            br.close();
            br = null;
        }
    }
}
