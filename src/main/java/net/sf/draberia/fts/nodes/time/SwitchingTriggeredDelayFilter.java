/*
 * A triggered delay filter whose expiry timeout alternates between two fixed values. Any timeout
 * stored in the event's map is ignored.
 */
package net.sf.draberia.fts.nodes.time;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("SwitchingTriggeredDelay")
public class SwitchingTriggeredDelayFilter extends TriggeredDelayFilter {

    private final long timeouts[];
    private int index = 0;

    public SwitchingTriggeredDelayFilter(Long timeout1, Long timeout2) {
        timeouts = new long[] { timeout1, timeout2 };
    }

    @Override
    protected boolean expired(Event e, long timestamp) {
        long currentTimeout = timeouts[index];
        // The index advances on every check and is shared across all events, so timeouts 1000 and
        // 5000 give checks that use 1000, 5000, 1000 in turn.
        index = (index + 1) % timeouts.length;
        return System.currentTimeMillis() - timestamp >= currentTimeout;
    }

}
