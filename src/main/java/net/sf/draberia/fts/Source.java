package net.sf.draberia.fts;

/**
 * A node which produces events and takes no input.
 * 
 * @param <T> event type
 *
 */
public interface Source<T> extends Node<Void,T> {

    /**
     * Returns the next event. This must either return a non-null event or throw
     * an exception, which may be of any type. Returning a null event is 
     * undefined. 
     * @return Next event.
     * @throws Exception if an error occured.
     */
    Event<? extends T> next() throws Exception;
}
