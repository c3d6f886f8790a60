// Stand-in for the cache framework's local memory cache: entries expire after the timeout, and the oldest entry goes when the cache is full.
package kd.bos.cache;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LocalMemoryCache {
    private final long timeoutMillis;
    private final Map<String, Object[]> entries;

    LocalMemoryCache(CacheConfigInfo info) {
        this.timeoutMillis = info.getTimeout() * 1000L;
        this.entries = Collections.synchronizedMap(new LinkedHashMap<String, Object[]>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object[]> eldest) {
                return size() > info.getMaxItemSize();
            }
        });
    }

    public Object get(String key) {
        Object[] entry = entries.get(key);
        if (entry == null || (long) entry[1] < System.currentTimeMillis()) {
            return null;
        }
        return entry[0];
    }

    public void put(String key, Object value) {
        entries.put(key, new Object[]{value, System.currentTimeMillis() + timeoutMillis});
    }

    public void remove(String... keys) {
        for (String key : keys) {
            entries.remove(key);
        }
    }

    public void clear() {
        entries.clear();
    }
}
