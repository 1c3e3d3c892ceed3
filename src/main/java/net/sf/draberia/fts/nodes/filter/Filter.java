package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

/**
 *
 * Interface that must be implemented by filter nodes.
 * Filters receive a single event and filter it based on that single event.
 *
 * Note that though filters can modify the event, you should not do that,
 * as it will confuse the next nodes that receive the filtered event.
 *
 */

public interface Filter<T> extends Node<T,T>
{

    /**
     * check, if e allows that event to be forwarded to the next nodes
     *
     * @return true if the event is forwarded to the node
     */
    public boolean isMatch(Event<? extends T> e) throws Exception;

}
