/*
 * Formats a clock reading taken once at construction. Later getDate calls reuse that reading until
 * setCurrentClock reads the clock again, so a long-lived instance keeps giving an old day.
 */
package com.valdafen.jkit.date;

import com.valdafen.jkit.util.StringUtil;

import java.util.Calendar;

/**
 * Holds one reading of the clock and gives its date in a pattern.
 */
public class DateFormat {

    private Calendar clock = null;

    public DateFormat() {
        setCurrentClock();
    }

    public void setCurrentClock() {
        clock = Time.getCurrentClock(null);
    }

    /**
     * YYYY, MM and DD in the pattern become the held year, month and day. For example,
     * "YYYYMMDD" gives "20261215".
     */
    public String getDate(String pattern) {
        String date = StringUtil.replace(pattern, "YYYY", String.valueOf(clock.get(Calendar.YEAR)));
        // Calendar months count from 0, hence the +1: December, stored as 11, prints as 12.
        date = StringUtil.replace(date, "MM", StringUtil.addZeroStart(clock.get(Calendar.MONTH) + 1, 2));
        return StringUtil.replace(date, "DD", StringUtil.addZeroStart(clock.get(Calendar.DAY_OF_MONTH), 2));
    }
}
