/*
 * Keeps one StopWatch per tag in insertion order, so separate timing sequences can be recorded
 * side by side. A tag is created only through put, and check on an unknown tag does nothing, so
 * each tag needs a put before its checks are recorded. The shared instance from getInstance is
 * created on the first call without locking. toString joins the report of every tag's StopWatch.
 */
package com.valdafen.jkit.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * StopWatch 기능을 태그별로 다중화한 생성한 클래스
 * 
 */
public class StopWatchMulti {

    Map<String, StopWatch> tableList = null;

    public static StopWatchMulti stopWatch = null;

    public static StopWatchMulti getInstance() {
        if (stopWatch == null)
            stopWatch = new StopWatchMulti();
        return stopWatch;
    }

    public StopWatchMulti() {
        tableList = new LinkedHashMap<String, StopWatch>();
    }

    /**
     * 로컬호출모드에서는 사용하지 않는다.
     * 
     * @param tag
     * @param key
     * @param value
     */
    public void put(String tag, String key, Long value) {
        // The first put for a tag creates its StopWatch, and every put records its key and value.
        if (tableList.containsKey(tag)) {
            tableList.get(tag).put(key, value);
        } else {
            // This local stopWatch hides the static field of the same name, so the shared instance
            // is not changed.
            StopWatch stopWatch = new StopWatch(tag);
            stopWatch.put(key, value);
            tableList.put(tag, stopWatch);
        }
    }

    public Long get(String tag, String key) {
        if (tableList.containsKey(tag)) {
            return tableList.get(tag).get(key);
        } else {
            return null;
        }
    }

    public int getTagSize() {
        return tableList.size();
    }

    public int getSize(String tag) {
        if (tableList.containsKey(tag)) {
            return tableList.get(tag).getSize();
        } else {
            // An unknown tag gives -1, while a tag created by put always holds at least one entry.
            return -1;
        }
    }

    public void check(String tag, String key) {
        if (tableList.containsKey(tag)) {
            // An unknown tag is ignored silently, with no StopWatch created and no time recorded.
            tableList.get(tag).check(key);
        }
    }

    public void clear(String tag) {
        tableList.remove(tag);
    }

    public void clearAll() {
        //테이블리스트에 담겨진 것들..
        String[] saKeys = new String[tableList.size()];
        // The keys are copied to an array first, so entries can be removed inside the loop without
        // iterating the map's live key set.
        saKeys = tableList.keySet().toArray(saKeys);

        for (int i = 0; i < saKeys.length; i++) {
            tableList.get(saKeys[i]).clear();
            tableList.remove(saKeys[i]);
        }

        tableList.clear();
    }

    /**
     * 로컬 호출모드에서는 사용하지 않는다
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("\n");
        String[] saKeys = new String[tableList.size()];
        saKeys = tableList.keySet().toArray(saKeys);

        String currKey = null;
        StopWatch currVal = null;

        for (int i = 0; i < saKeys.length; i++) {
            currKey = saKeys[i];
            currVal = tableList.get(currKey);

            if (currKey != null) {
                // Each tag's StopWatch.toString runs here, so every tag also prints its table size
                // to standard output.
                sb.append(i).append(" ").append(currKey).append("==========").append(currVal.toString()).append("\n");
            }
        }

        return sb.toString();
    }

}
