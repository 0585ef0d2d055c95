package com.valdafen.jkit.util;

public class LogUtil {

    /**
     * 해당 byte 배열을 지정된 길이만큼 hex 형식으로 변환하여 문자열로 반환한다.
     * @param src (required) hex 형식으로 변환할 byte 배열
     * @param len (required) 반환길이
     * @return hex 형식으로 변환된 문자열 
     */
    public synchronized static String toHexaString(byte[] src, int len) {
        // Returns "" for null or for len <= 0.
        if (null == src || len <= 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        String dump = "";
        int colcnt = 16;

        // len is capped at src.length, so a longer request dumps the whole array.
        if (len > src.length) {
            len = src.length;
        }

        byte[] buf = new byte[len];
        // Works on a copy because bytes are overwritten below and src must stay unchanged.
        System.arraycopy(src, 0, buf, 0, len);

        try {
            sb.append("-----------------------------------------------------------------------\n");
            sb.append("HEX DUMP[" + len + "]\n");
            sb.append("-----------------------------------------------------------------------\n");

            // Rows hold 16 bytes each; len 20 gives 19/16+1 = 2 rows.
            for (int i = 0; i < (len - 1) / (colcnt) + 1; i++) {
                for (int k = 0; k < colcnt && i * colcnt + k <= len - 1; k++) {
                    // The & 0xf after the shift drops sign extension, so 0xAB prints "ab ".
                    dump += Character.forDigit((buf[i * colcnt + k] >> 4) & 0xf, 16);
                    dump += Character.forDigit((buf[i * colcnt + k] & 0xf), 16) + " ";
                    sb.append(dump);
                    dump = "";

                    // byte is signed, so this also catches every byte from 0x80 up. Those bytes,
                    // control bytes and a literal '?' all show as '.' in the text column.
                    if (buf[i * colcnt + k] < 32) {
                        buf[i * colcnt + k] = '?';
                    }
                }

                // 마지막 라인인 경우 padding 으로 채운다.
                int offset = colcnt;
                if ((len - 1) / colcnt == i) {
                    // On the last row, len 20 gives offset 4. Then 12 blanks of three spaces keep
                    // the text column aligned.
                    offset = len - i * colcnt;
                    for (int j = 0; j < colcnt - offset; j++) {
                        sb.append("   ");
                    }
                }

                sb.append("     ; ");

                sb.append(StringUtil.replace(new String(buf, i * colcnt, offset, "euc-kr"), "?", ".") + "\n");
            }

            sb.append("-----------------------------------------------------------------------\n");
        } catch (Throwable t) {
            return "Throwable caught when dumping : " + t;
        }
        String result = sb.toString();
        sb.setLength(0);
        buf = null;
        return result;
    }

    /**
     * 해당 byte 배열을 hex 형식으로 변환하여 문자열로 반환한다.
     * 
     * @param buf (required) hex 형식으로 변환할 byte 배열
     * @return hex 형식으로 변환된 문자열
     */
    public synchronized static String toHexaString(byte[] buf) {
        if (buf != null) {
            return toHexaString(buf, buf.length);
        } else {
            return "";
        }
    }
}
