package com.elsavia.tagent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Events not yet saved, one key per event. The key is the id and the map's k=v pairs (sorted),
 * each ended by a backtick, e.g. "click`lv=1`".
 */
public class EventCache {
    public final List<String> events = new ArrayList<>();

    public void addEvent(String id, HashMap<String, String> map) {
        StringBuilder key = new StringBuilder(id).append('`');
        if (map != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
                key.append(entry.getKey()).append('=').append(entry.getValue()).append('`');
            }
        }
        events.add(key.toString());
    }

    public int size() {
        return events.size();
    }

    /**
     * Counts per key of the cached events.
     */
    public HashMap<String, Integer> snapshot() {
        HashMap<String, Integer> counts = new HashMap<>();
        for (String key : events) {
            Integer count = counts.get(key);
            counts.put(key, count == null ? 1 : count + 1);
        }
        return counts;
    }
}
