/*
 * Static helpers for file paths, reading and writing files, copying directory trees and mapping
 * between image extensions and MIME types. The path helpers cut strings at the last separator or
 * dot, and getOnlyFileName and getMimeType build on getFileName and getFileExtension. The
 * byte-array read and write route through IOUtil.writeData, which flushes and closes both streams
 * it is given, while the stream and reader overloads of writeFile close the caller's source
 * themselves. The text readFile overloads resolve their directory against getCurrentDir and print
 * I/O errors, returning a string instead of throwing them.
 */
package com.valdafen.jkit.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class FileUtil {

    /**
     * 파일명을 추출하여 반환한다.
     * 
     * @param filepath
     *            (required) 파일전체경로
     * @return 파일명
     */
    public static String getFileName(String filepath) {
        String filename = null;
        // The name is everything after the last File.separator, and with no separator the whole
        // string is the name; on a '/' platform "/data/a.txt" gives "a.txt".
        int separatorIndex = filepath.lastIndexOf(File.separator);
        if (-1 < separatorIndex) {
            filename = filepath.substring(separatorIndex + 1);
        } else {
            filename = filepath;
        }
        return filename;
    }

    /**
     * 순수 파일명을 추출하여 반환한다.
     * 
     * @param filepath
     *            (required) 파일전체경로
     * @return 확장자 제외한 파일명. (null 이 발생하지 않도록 사용자가 방어할 것)
     */
    public static String getOnlyFileName(String filepath) {
        String sRet = null;

        String filename = FileUtil.getFileName(filepath);
        // filename must contain a dot, because lastIndexOf returns -1 otherwise and substring
        // throws. Only the last dot is cut, so "report.tar.gz" gives "report.tar".
        sRet = filename.substring(0, filename.lastIndexOf("."));

        return sRet;
    }

    /**
     * 파일의 확장자가 무엇인지 반환한다.
     * 
     * @param filepath
     *            (required) 파일전체경로
     * @return 파일확장자. null 이 아니면 무조건 ".aaa" 형식으로 나옴
     */
    public static String getFileExtension(String filepath) {
        // The last dot is searched in the whole path and the result keeps the dot and its case, so
        // "/in/photo.JPG" gives ".JPG"; a path with no dot gives null.
        int index = filepath.lastIndexOf(".");
        if (index < 0) {
            return null;
        }
        return filepath.substring(index);
    }

    /**
     * 파일 또는 디렉토리의 하위디렉토리 및 파일들을 전부 삭제한다
     * 
     * @param file
     * @return
     */
    public static boolean deleteWithSub(File file) {
        boolean bRet = false;

        // Children are removed first because File.delete removes only an empty directory. bRet
        // keeps just the last child's result and is then replaced by the result of deleting file
        // itself, so a failed child shows only through that final delete failing.
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                bRet = deleteWithSub(fileList[i]);
            }
        }

        // A path that does not exist leaves bRet false.
        if (file.exists()) {
            bRet = file.delete();
        }

        return bRet;
    }

    /**
     * 지정된 경로를 생성하고, 스트림을 파일에 기록한다.
     * 
     * @param srcIs
     *            (required) 소스스트림
     * @param destFilePath
     *            (required) 대상파일경로
     */
    public static void writeFile(InputStream srcIs, String destFilePath) throws IOException {

        // destFilePath must contain File.separator; the part before its last occurrence is
        // created, with any missing parents, before the file is opened.
        int lastIndex = destFilePath.lastIndexOf(File.separator);
        File dirParent = new File(destFilePath.substring(0, lastIndex));
        if (!dirParent.isDirectory()) {
            dirParent.mkdirs();
        }
        dirParent = null;

        FileOutputStream fos = new FileOutputStream(destFilePath);
        BufferedOutputStream bos = new BufferedOutputStream(fos);
        int len = -1;
        byte[] buf = new byte[1024];
        try {
            // read returns -1 only at end of stream, so a read of 0 bytes keeps the loop going.
            while ((len = srcIs.read(buf)) > -1) {
                bos.write(buf, 0, len);
            }
        } finally {
            // Closing bos also closes fos beneath it. srcIs is closed here too, so the caller's
            // stream is spent after this call even when the copy fails.
            bos.close();
            srcIs.close();
        }
        bos = null;
        srcIs = null;
    }

    /**
     * 지정된 경로를 생성하고, 스트림을 파일에 기록한다. Buffer 형태 및 Encoding 설정된 InputStream 으로부터
     * 받아들인다.
     * 
     * @param srcBis
     * @param destFilePath
     * @param enconding
     * @throws IOException
     */
    public static void writeFile(BufferedReader srcBis, String destFilePath, String enconding) throws IOException {

        // 대상 디렉토리 경로를 생성한다.
        int lastIndex = destFilePath.lastIndexOf("/");
        // The directory part is cut at the last '/', not at File.separator, so destFilePath must
        // contain '/'.
        File dirParent = new File(destFilePath.substring(0, lastIndex));
        if (!dirParent.isDirectory()) {
            dirParent.mkdirs();
        }
        dirParent = null;

        // 파일에 기록한다.
        FileOutputStream fos = new FileOutputStream(destFilePath);
        // enconding is a charset name; an unknown name makes this constructor throw
        // UnsupportedEncodingException, which is an IOException.
        OutputStreamWriter osw = new OutputStreamWriter(fos, enconding);
        BufferedWriter bw = new BufferedWriter(osw);

        int len = -1;
        char[] buf = new char[1024];
        try {
            while ((len = srcBis.read(buf)) > -1) {
                bw.write(buf, 0, len);
            }
        } finally {
            // bw.close also closes osw and fos, so the following osw.close has no further effect.
            // The caller's reader is closed as well.
            bw.close();
            osw.close();
            srcBis.close();
        }
        bw = null;
        osw = null;
        srcBis = null;
    }

    /**
     * 문자열 Profile 파일을 읽기한다.
     * 
     * @param dir
     * @param fileName
     * @param withNewLine
     *            처리중 \n 을 붙일 것인지 말 것인지 결정
     * @return
     */
    public static String readFile(String dir, String fileName, boolean withNewLine) {
        String Result = "";

        String sDir = "";
        // 전체 디렉토리 경로를 설정한다. 만일 dir 이 "."로 시작할 경우 상대디렉토리 경로이다.
        if (dir.charAt(0) == '.' || dir.charAt(0) == '/') {
            // dir must be non-empty, because charAt(0) is read. With user.dir "/app", "./conf"
            // becomes "/app/./conf" and "/conf" becomes "/app/conf", since a leading '/' is
            // appended straight to the working directory; any other dir is used as given.
            sDir = FileUtil.getCurrentDir() + (dir.charAt(0) == '.' ? File.separator : "");
        }
        sDir += dir;

        // 프로파일 디렉토리로부터 프로파일을 읽어들인다.
        File file = new File(sDir, fileName);
        FileReader fr = null;
        BufferedReader br;
        String temp = "";
        try {
            // FileReader decodes with the platform default charset. A missing file returns the
            // literal text "FileNotFoundException" instead of throwing.
            fr = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Result = "FileNotFoundException";
            return Result;
        }

        int lineNumber = 0;
        br = new BufferedReader(fr);
        try {
            // Lines are joined without a trailing break. With withNewLine true, lines "a" and "b"
            // give "a\nb"; with false they give "ab". readLine drops each line break, so "\r\n"
            // breaks come back as "\n".
            while ((temp = br.readLine()) != null) {
                lineNumber++;
                // 주석처분이 전혀 되어 있지 않다.
                if (withNewLine && lineNumber != 1) {
                    Result += "\n" + temp;
                } else {
                    Result += temp;
                }

            }
        } catch (IOException e) {
            // On a read error, both readers are closed and the text read so far is returned.
            try {
                br.close();
                br = null;
                fr.close();
                fr = null;
                file = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return Result;
        }

        try {
            br.close();
            br = null;
            fr.close();
            fr = null;
            file = null;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return Result;
    }

    /**
     * 문자열 Profile 파일을 읽기한다.
     * 
     * @param dir
     * @param fileName
     * @param withNewLine
     *            처리중 \n 을 붙일 것인지 말 것인지 결정
     * @return
     */
    public static String readFile(String dir, String fileName, boolean withNewLine, String encoding) {
        String Result = "";

        String sDir = "";
        // 전체 디렉토리 경로를 설정한다. 만일 dir 이 "."로 시작할 경우 상대디렉토리 경로이다.
        if (dir.charAt(0) == '.' || dir.charAt(0) == '/') {
            sDir = FileUtil.getCurrentDir() + (dir.charAt(0) == '.' ? File.separator : "");
        }
        sDir += dir;

        // 프로파일 디렉토리로부터 프로파일을 읽어들인다.
        File file = new File(sDir, fileName);
        InputStreamReader isr = null;
        try {
            // An unknown encoding or a missing file returns "" here, while the overload without
            // encoding returns "FileNotFoundException" for a missing file.
            isr = new InputStreamReader(new FileInputStream(file), encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Result;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return Result;
        }

        BufferedReader br;
        String temp = "";
        int lineNumber = 0;
        br = new BufferedReader(isr);
        try {
            while ((temp = br.readLine()) != null) {
                lineNumber++;
                // 주석처분이 전혀 되어 있지 않다.
                if (withNewLine && lineNumber != 1) {
                    Result += "\n" + temp;
                } else {
                    Result += temp;
                }

            }
        } catch (IOException e) {
            try {
                br.close();
                br = null;
                isr.close();
                isr = null;
                file = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            return Result;
        }

        try {
            br.close();
            br = null;
            isr.close();
            isr = null;
            file = null;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return Result;
    }

    /**
     * Profile 데이터를 Key와 Value로 나눈다.
     * 
     * @param div
     * @param orgData
     * @return
     */
    public static String getProfileData(String div, String orgData) {
        String Result = "";
        int index = 0;
        // A null or empty div or orgData, or a div that is not found, gives "". The result starts
        // one character after where div begins, so it fits a one-character div: div "=" with
        // "key=value" gives "value".
        if (null != div && null != orgData) {
            if (0 < div.length() && 0 < orgData.length()) {
                index = orgData.indexOf(div);
                if (index >= 0) {
                    Result = orgData.substring(index + 1);
                }
            }
        }
        return Result;
    }

    /**
     * 파일을 byte[] 로 생성한다.
     * 
     * @param filepath
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static byte[] readFile(String filepath) throws FileNotFoundException, IOException {
        byte[] baRet = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream baos = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(new File(filepath));
            bis = new BufferedInputStream(fis);
            baos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(baos);

            // 스트림끼리 연결시켜준다.
            IOUtil.writeData(bis, bos);

            // IOUtil.writeData has already flushed and closed bos into baos, so toByteArray sees
            // every byte; reading baos before that could miss bytes still held in bos's buffer.
            baRet = baos.toByteArray();

        } catch (FileNotFoundException e1) {
            throw e1;
        } catch (IOException e) {
            throw e;
        } finally {
            // writeData already closes bos and bis, so closing them again here has no further
            // effect; closing bis also closes fis.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos = null;
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                baos = null;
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

        return baRet;
    }

    /**
     * byte[] 로부터 파일을 생성한다.
     * 
     * @param filepath
     * @param bytes
     */
    public static void writeFile(String filepath, byte[] bytes) {
        ByteArrayInputStream bais = null;
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            // No parent directory is created here, unlike the stream overloads, so the target's
            // directory must already exist. Failures are printed and not thrown, so the caller
            // gets no signal.
            bais = new ByteArrayInputStream(bytes);
            bis = new BufferedInputStream(bais);
            fos = new FileOutputStream(new File(filepath));
            bos = new BufferedOutputStream(fos);

            // 스트림끼리 연결시켜준다.
            IOUtil.writeData(bis, bos);

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // writeData has already closed bos and bis, and fos is closed through bos.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos = null;
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bais = null;
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bos = null;
            }
        }
    }

    /**
     * 현재의 디렉토리경로를 받아온다.
     * 
     * @return
     */
    public static String getCurrentDir() {
        // user.dir is the JVM's working directory, so the relative paths in readFile depend on
        // where the process was started.
        return System.getProperty("user.dir");
    }

    /**
     * conver file name into file URL
     * 
     * @param filename
     * @return string that con,verted file name into file URL
     */
    public static String convertToFileURL(String filename) {
        // The absolute path gets '/' separators and a leading '/', so "C:\data\a.txt" becomes
        // "file:/C:/data/a.txt" and "/tmp/a.txt" becomes "file:/tmp/a.txt". Characters such as
        // spaces are left unescaped.
        String path = new File(filename).getAbsolutePath();
        if (File.separatorChar != '/') {
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return "file:" + path;
    }

    /**
     * convert file name into file URL
     * 
     * @param file
     * @return string that converted file name into file URL
     */
    public static String convertToFileURL(File file) {
        // This is the same conversion as the String overload, starting from the File's absolute
        // path.
        String path = file.getAbsolutePath();
        if (File.separatorChar != '/') {
            path = path.replace(File.separatorChar, '/');
        }
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return "file:" + path;
    }

    /**
     * File Copy
     * 
     * @param source
     *            File
     * @param target
     *            File
     * @return success : true , fail : false
     */
    public static boolean fileCopy(File source, File target) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        int bytesRead = 0;

        try {
            // A directory is copied by recursing into each child name. target.mkdir creates only
            // this one level, so the parent of target must already exist.
            if (true == source.isDirectory()) {
                // if directory not exists, create it
                if (false == target.exists()) {
                    target.mkdir();
                }
                String[] children = source.list();
                boolean copied = true;
                for (int i = 0; i < children.length; i++) {
                    // fileCopy is evaluated before "&& copied", so every child is still copied
                    // after a failure, and the result is false if any child failed.
                    copied = fileCopy(new File(source, children[i]), new File(target, children[i])) && copied;
                }
                return copied;
            }
            // For a file, target is created or overwritten and filled in 1024-byte blocks.
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(target);
            bin = new BufferedInputStream(inputStream);
            bout = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[1024];
            while ((bytesRead = bin.read(buffer, 0, 1024)) != -1) {
                bout.write(buffer, 0, bytesRead);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // 디렉토리 복사 또는 열기 실패 시 스트림이 null 일 수 있다.
            if (bout != null) {
                // bout.close flushes the buffered bytes into outputStream and closes it, so the
                // later closes of the raw streams have no further effect.
                try {
                    bout.close();
                    bout = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    bout = null;
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                    bin = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    bin = null;
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    outputStream = null;
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    outputStream = null;
                }
            }
        }
        // This point is reached only after a file copy whose reads and writes did not throw. Close
        // errors in the finally block are printed but do not change this result.
        return true;
    }

    /**
     * MimeType 추출
     * 
     * @param filepath
     * @return
     */
    public static String getMimeType(String filepath) {

        String mimeType = "";

        // 확장자명을 추출한다.
        String ext = FileUtil.getFileExtension(filepath);
        if (ext != null) {
            ext = ext.toLowerCase();
        }

        // The extension is lowercased first, so ".PNG" maps like ".png". Only these four image
        // extensions are known; anything else, including ".jpeg" or a name without a dot, gives
        // "mpeg".
        if (".jpg".equals(ext)) {
            mimeType = "image/jpeg";
        } else if (".gif".equals(ext)) {
            mimeType = "image/gif";
        } else if (".png".equals(ext)) {
            mimeType = "image/png";
        } else if (".bmp".equals(ext)) {
            mimeType = "image/bmp";
        }
        // 필요하다면 mp3, wav, avi, wmv 등등 추가설정이 필요하다.
        else {
            mimeType = "mpeg";
        }

        return mimeType;
    }

    /**
     * MimeType 으로 부터 결과 파일명 추출 (현재시각 millis + 확장자)
     * 
     * @param mimeType
     * @return
     */
    public static String getFileType(String mimeType) {
        String ext = "";
        // The base name is the current millisecond count, and an extension chosen from mimeType is
        // appended to it.
        String fileName = System.currentTimeMillis() + "";
        // mimeType is trimmed before it is compared, so " image/png " matches; it must not be
        // null. Unlisted types, including "mpeg" from getMimeType, get ".html".
        mimeType = mimeType.trim();
        // 파일명을 추출한다.
        if ("image/jpeg".equals(mimeType)) {
            ext = fileName + ".jpg";
        } else if ("image/gif".equals(mimeType)) {
            ext = fileName + ".gif";
        } else if ("image/png".equals(mimeType)) {
            ext = fileName + ".png";
        } else if ("image/bmp".equals(mimeType)) {
            ext = fileName + ".bmp";
        } else if ("text/plain".equals(mimeType)) {
            ext = fileName + ".txt";
        } else {
            ext = fileName + ".html";
        }
        return ext;
    }
}
