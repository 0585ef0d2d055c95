/*
 * Reads and sets the system clock. Reading returns a Calendar for a given zone, the default zone
 * or GMT. Setting dispatches on SystemInfo.isLinux to per-platform routines. Each routine builds a
 * date or time argument from a fixed-width digit string, launches an external command, waits a
 * fixed delay, then destroys the process whatever its state. No routine reports failure to its
 * caller, because IOException and InterruptedException are printed and swallowed.
 */
package com.valdafen.jkit.date;

import com.valdafen.jkit.common.SystemInfo;
import com.valdafen.jkit.log.Logger;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Time {

    /**
     * 특정 지역에 대한 시간을 돌려주는 함수. tz 가 null 이면 기본 TimeZone 을 사용한다.
     * 
     * @param tz
     *            TimeZone
     * @return Calendar
     */
    public static Calendar getCurrentClock(TimeZone tz) {
        // A null zone falls back to the JVM default zone instead of being passed to
        // Calendar.getInstance.
        if (tz != null) {
            return Calendar.getInstance(tz);
        }
        return Calendar.getInstance(TimeZone.getDefault());
    }
    
    public static void printAvailableTimeZone() {
        // Prints every zone ID the runtime knows to standard output, one per line with its index.
        String zones[] = TimeZone.getAvailableIDs();

        for (int i = 0; i < zones.length; i++) {
            System.out.println("zones[" + i + "] = " + zones[i]);
        }
    }
    
    public static Calendar getGMT() {
        return new GregorianCalendar(TimeZone.getTimeZone("GMT"));
    }

    public static void setDateTime(String date_time) {
        // The two branches read date_time in different layouts: yyyyMMddHHmm on Windows and
        // MMddHHmmyyyy on Linux.
        if (SystemInfo.isLinux)
            setDateTimeLinux(date_time);
        else
            setDateTimeWindows(date_time);
    }

    public static void setAutoTime() {
        Runtime rt = Runtime.getRuntime();
        Process ps = null;
        try {
            ps = rt.exec("/MCastVision/Utils/rtc.sh");
            try {
                // The script gets 500 ms to run, and destroy then ends it whether or not it has
                // finished.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps.destroy();
            ps = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDateWindows(String date_time) {
        // A string shorter than 8 characters throws StringIndexOutOfBoundsException, which is not
        // caught. For example, "202405171430" yields "2024-05-17".
        String preDate = date_time.substring(0, 8);

        StringBuffer sbDate = new StringBuffer();
        String afterDate = sbDate.append(preDate.substring(0, 4)).append(
                "-").append(preDate.substring(4, 6)).append("-").append(
                preDate.substring(6, 8)).toString();

        // cmd.exe interprets shell metacharacters, so only plain digits are passed on
        if (!afterDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return;
        }

        String args[] = { "cmd.exe", "/C", "date", afterDate };

        Runtime rt = Runtime.getRuntime();
        Process ps = null;
        Logger.debug.println("exec = date " + afterDate);
        try {
            ps = rt.exec(args);
            try {
                // The date command gets 200 ms before destroy, so a slower run is cut off.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps.destroy();
            ps = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setTimeWindows(String date_time) {
        // Positions 8 to 12 are read as hhmm, so date_time must be at least 12 characters long.
        // For example, "202405171430" yields "14:30".
        String preTime = date_time.substring(8, 12);

        StringBuffer sbTime = new StringBuffer();
        String afterTime = sbTime.append(preTime.substring(0, 2)).append(":")
                .append(preTime.substring(2, 4)).toString();

        // cmd.exe interprets shell metacharacters, so only plain digits are passed on
        if (!afterTime.matches("\\d{2}:\\d{2}")) {
            return;
        }

        String args[] = { "cmd.exe", "/C", "time", afterTime };

        Runtime rt = Runtime.getRuntime();
        Process ps = null;
        Logger.debug.println("exec = time " + afterTime);
        try {
            ps = rt.exec(args);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps.destroy();
            ps = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setDateTimeWindows(String date_time) {
        // The date is set before the time, and each step runs its own process with its own wait.
        setDateWindows(date_time);
        setTimeWindows(date_time);
    }
    
    public static void setDateTimeLinux(String date_time) {
        Runtime rt = Runtime.getRuntime();
        Process ps = null;
        // For example, "051714302024" gives MM 05, DD 17, hh 14, mm 30 and YY 2024. The rebuilt
        // string equals the first 12 input characters, in date's MMDDhhmmYYYY form.
        String YY = date_time.substring(8, 12);
        String MM = date_time.substring(0, 2);
        String DD = date_time.substring(2, 4);
        String hh = date_time.substring(4, 6);
        String mm = date_time.substring(6, 8);
        String time = new StringBuffer(MM).append(DD).append(hh).append(mm)
                .append(YY).toString();
        Logger.debug.println("exec = date " + time);
        try {
            // The single-string exec splits on whitespace and uses no shell. The 2000 ms wait
            // below is the longest of the setters.
            ps = rt.exec("date " + time);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps.destroy();
            ps = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
