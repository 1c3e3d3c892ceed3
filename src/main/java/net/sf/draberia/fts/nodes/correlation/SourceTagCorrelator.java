package net.sf.draberia.fts.nodes.correlation;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.SynchronousQueue;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.TaggingEventFactory;

/**
 * Correlate sent and received messages based on tag information. The tag used is
 * the <code>event.uuid</code> tag from the input or source event. Events without
 * this tag are rejected.
 */
public abstract class SourceTagCorrelator<T> extends AbstractCorrelator<T> {

    /**
     * Maps the value of the <code>event.uuid</code> tag to the queue holding
     * the result for that event.
     */
    private final ConcurrentMap<Object, BlockingQueue<Event<? extends T>>> correlationMap =
            new ConcurrentHashMap<Object, BlockingQueue<Event<? extends T>>>();

    @Override
    protected BlockingQueue<Event<? extends T>> getMatchingQueue(Event<?> evt) {
        // Events without the tag are rejected, since the tag value is the map key.
        final Object uid = evt.getTag(TaggingEventFactory.TAG_KEY);
        if (uid == null) {
            throw new IllegalArgumentException("Event has no event.uuid tag");
        }
        // putIfAbsent keeps the first queue under concurrent calls; a new queue is built on every
        // call and discarded if one already exists.
        correlationMap.putIfAbsent(uid, createNewQueue());
        return correlationMap.get(uid);
    }

    @Override
    protected void removeMatchingQueue(Event<?> evt) {
        correlationMap.remove(evt.getTag(TaggingEventFactory.TAG_KEY));
    }

    public static <T> SourceTagCorrelator<T> createBlockingCorrelator(Class<T> clazz) {
        return new SourceTagCorrelator<T>() {

            @Override
            protected BlockingQueue<Event<? extends T>> createNewQueue() {
                // A SynchronousQueue makes the pushing side block until a waiter takes the result.
                return new SynchronousQueue<Event<? extends T>>();
            }
        };
    }

    public static <T> SourceTagCorrelator<T> createNonblockingCorrelator(Class<T> clazz) {
        return new SourceTagCorrelator<T>() {

            @Override
            protected BlockingQueue<Event<? extends T>> createNewQueue() {
                // Capacity 1 lets one result be stored without a waiter; a second result for the
                // same key blocks.
                return new ArrayBlockingQueue<Event<? extends T>>(1);
            }
        };
    }
}
