package net.sf.draberia.fts;

/**
 * A node which consumes events and does not produce output.
 * 
 * @param <T> event type
 */
public interface Sink<T> extends Node<T,Void> {
    /**
     * Pushes an event into the sink; exceptions go to the caller.
     */
    void push(Event<? extends T> e) throws Exception;
}
