/*
 * Holds back map-valued events until a delay has passed. An event with no trigger timestamp under
 * "delay.trigger" matches at once; otherwise it matches only when the timeout has elapsed since
 * that timestamp. isMatch extracts the trigger and defers to expired, which subclasses may
 * override.
 */
package net.sf.draberia.fts.nodes.time;

import java.util.Map;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

@NodeName("TriggeredDelay")
public class TriggeredDelayFilter extends AbstractFilter<Map<String,Object>> {

    public static final String KEY_TRIGGER = "delay.trigger";
    public static final String KEY_TIMEOUT = "delay.timeout";

    public static final long DEFAULT_TIMEOUT = 3000;

    private final long standardTimeout;

    public TriggeredDelayFilter() {
        this(DEFAULT_TIMEOUT);
    }

    public TriggeredDelayFilter(Long timeout) {
        this.standardTimeout = timeout;
    }
    
    protected boolean expired(Event<? extends Map<String,Object>> e, long timestamp) {
        Map<String,Object> map = e.getData();
        long timeout = standardTimeout;
        if (map.containsKey(KEY_TIMEOUT))
            timeout = (Long)map.get(KEY_TIMEOUT);
        // Example: trigger 10000, timeout 3000 and clock 12500 give 2500 ms elapsed, so there is
        // no match; from clock 13000 on it matches.
        return System.currentTimeMillis() - timestamp >= timeout;
    }

    public boolean isMatch(Event<? extends Map<String,Object>> e) throws Exception {
        Map<String,Object> map = e.getData();
        if (!map.containsKey(KEY_TRIGGER))
            return true;
        Long timestamp = (Long)map.get(KEY_TRIGGER);
        return expired(e, timestamp);
    }

}
