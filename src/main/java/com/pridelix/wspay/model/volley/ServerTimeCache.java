/*
 * Package-private singleton that maps a domain string to a long offset in a HashMap. Both
 * accessors are synchronized on the instance, so calls from several threads do not interleave.
 * getTimeOffset returns null for a domain that was never set.
 */
package com.pridelix.wspay.model.volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个服务器域名的时间差：服务器时间 - SystemClock.elapsedRealtime()，单位秒
 */
class ServerTimeCache {
    private static final ServerTimeCache instance = new ServerTimeCache();
    private final Map<String, Long> offsets = new HashMap<String, Long>();

    public static ServerTimeCache getInstance() {
        return instance;
    }

    public synchronized Long getTimeOffset(String domain) {
        return offsets.get(domain);
    }

    public synchronized void setTimeOffset(String domain, long offset) {
        offsets.put(domain, offset);
    }
}
