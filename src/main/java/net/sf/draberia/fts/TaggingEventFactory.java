package net.sf.draberia.fts;

import java.util.UUID;

/**
 * Creates events with certain tags including a UUID (see {@link #TAG_KEY}).
 * 
 * 
 */
public class TaggingEventFactory implements EventFactory {

    /**
     * Tag key containing the UUID of the event.
     */
    public static final String TAG_KEY = "event.uuid";
    /**
     * Tag key where the creation time timestamp (ms) is stored
     */
    public static final String TIMESTAMP_TAG_KEY = "event.creationtime";

    @Override
    public <T> Event<T> createNewEvent(T data) {
        // addTags cannot throw here because the fresh event has no tags yet.
        return new DefaultEvent<T>(data).addTags(
                new Pair<String, Object>(TAG_KEY, UUID.randomUUID()),
                new Pair<String, Object>(TIMESTAMP_TAG_KEY, System.currentTimeMillis()));
    }
}
