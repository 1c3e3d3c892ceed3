package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;

/**
 * Takes no input, so it works as an entry point for data from outside the graph.
 */
public interface InjectorNode<T> extends Node<Void, T> {
    
    /**
     * Inject some data into the graph. 
     * @param data
     * @return the event that has been created. This may be used to correlate
     * against the output events of the engine.
     */
    Event<? extends T> inject(T data);
    
    /**
     * Inject some data including some tags into the graph.
     * @param data
     * @param tags
     * @see #inject(java.lang.Object) 
     */
    Event<? extends T> inject(T data, Pair<String,Object>... tags);
    
}
