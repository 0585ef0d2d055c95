/*
 * Looks up a map value by scanning the keys with equals instead of calling get, and a small main
 * exercises the lookup.
 */
package com.valdafen.jkit.util;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ListUtil {

    /**
     * obj 와 같은 key 를 찾아 그 value 를 반환한다.
     * 
     * @param map
     * @param obj
     * @return
     */
    public static <K, V> V getValueInMap(Map<K, V> map, K obj) {
        // This is a linear scan that returns the value of the first key equal to obj, or null when
        // no key matches.
        Iterator<K> iter = map.keySet().iterator();
        K key = null;
        V value = null;

        while (iter.hasNext()) {
            key = iter.next();

            if (key.equals(obj)) {
                value = map.get(key);
                break;
            }
        }

        return value;
    }

    /**
     * Test용
     * 
     * @param args
     */
    public static void main(String[] args) {
        Hashtable<String, String> t = new Hashtable<String, String>();
        String a = new String("a");
        String b = "b";
        String c = "c";
        String d = "d";
        t.put(a, "A");
        t.put(b, "B");
        t.put(c, "C");
        t.put(d, "D");

        // The key is a new String object equal to "a", so the equals scan finds it and prints "a :
        // A".
        System.out.println("a : " + ListUtil.getValueInMap(t, new String("a")));
    }
}
