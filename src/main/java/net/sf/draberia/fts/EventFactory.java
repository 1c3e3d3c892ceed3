package net.sf.draberia.fts;

/**
 * Creates new {@link Event event} instances.
 * 
 * 
 */
public interface EventFactory {

    /**
     * Creates a new {@link Event} instance.
     * @param <T> type of event data
     * @param data The data this event carries
     * @return New event instance
     */
    <T> Event<? extends T> createNewEvent(T data);
}
