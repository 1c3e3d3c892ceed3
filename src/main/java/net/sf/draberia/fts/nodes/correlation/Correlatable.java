package net.sf.draberia.fts.nodes.correlation;

import net.sf.draberia.fts.Event;

/**
 * Correlation interface for matching events against a pending request.
 */
public interface Correlatable<T> {

    /**
     * Have we found a matching event.
     * <p>
     * If you implement this method, you may use all the methods and queries
     * available inside of an event.
     * @param evt
     * @return should return true if this event matches, false otherwise.
     */
    boolean correlate(Event<? extends T> evt);
}
