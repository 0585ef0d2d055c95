/*
 * Records named millisecond timestamps in insertion order and reports the gap between each
 * consecutive pair and between the first and last. A shared instance named "default" comes from
 * getInstance, which creates it on the first call without locking; other instances can be created
 * directly. check adds checkpoints, toString reads them back, and clear starts over.
 */
package com.valdafen.jkit.util;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class StopWatch {

    public static String STOPWATCH_FLAG_NAME = "[STOPWATCH]";

    String name = null;
    /**
     * LinkedHashMap keeps first-insertion order, which toString relies on; putting an existing key
     * again updates its time but keeps its old position.
     */
    Map<String, Long> table = null;

    public static StopWatch stopWatch = null;

    public static StopWatch getInstance() {
        if (stopWatch == null)
            stopWatch = new StopWatch("default");
        return stopWatch;
    }

    public StopWatch(String name) {
        this.name = name;
        table = new LinkedHashMap<String, Long>();
    }

    public void put(String key, Long value) {
        table.put(key, value);
    }

    public Long get(String key) {
        return table.get(key);
    }

    public int getSize() {
        return table.size();
    }

    /**
     * 현재 시간을 기록한다.
     * 
     * @param key
     */
    public void check(String key) {
        long checkTime = Calendar.getInstance().getTimeInMillis();
        put(key, checkTime);
    }

    /**
     * 기록된 시간을 모두 지운다.
     */
    public void clear() {
        table.clear();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("\n");
        String[] saKeys = new String[table.size()];

        // Each call to toString also prints the table size to standard output.
        System.out.println(">>> StopWatch table size = " + table.size());

        // With no entries only a newline is returned; with one entry the loop adds nothing and the
        // total line shows 0.
        if (saKeys.length > 0) {
            saKeys = table.keySet().toArray(saKeys);

            String prevKey = null, currKey = null;
            long prevVal = 0, currVal = 0;
            // Example: start=100, load=250 and end=400 give "0 start ~ 1 load = 150" and "1 load ~
            // 2 end = 250", then "[*]start ~ end = 300".
            for (int i = 0; i < saKeys.length; i++) {
                prevKey = currKey;
                prevVal = currVal;

                currKey = saKeys[i];
                currVal = table.get(currKey).longValue();

                if (prevKey != null && currKey != null) {
                    sb.append(i - 1).append(" ").append(prevKey).append(" ~ ").append(i).append(" ").append(currKey)
                            .append(" = ").append(table.get(currKey).longValue() - table.get(prevKey).longValue())
                            .append("\n");
                }
            }
            sb.append("[*]").append(saKeys[0]).append(" ~ ").append(saKeys[saKeys.length - 1]).append(" = ")
                    .append(table.get(saKeys[saKeys.length - 1]).longValue() - table.get(saKeys[0]).longValue())
                    .append("\n");
        }

        return sb.toString();
    }
}
