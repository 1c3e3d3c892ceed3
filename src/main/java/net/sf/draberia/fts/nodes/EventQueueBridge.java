package net.sf.draberia.fts.nodes;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Sink;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.nodes.source.AbstractSource;

/**
 * Connects a sink to a source through a blocking queue.
 */
public class EventQueueBridge<T> {

    private final BlockingQueue<Event<? extends T>> queue;

    private final Source<T> source = new AbstractSource<T>("Bridge-Source") {

        @Override
        public Event<? extends T> next() throws Exception {
            // Blocks the source thread until the sink supplies an event.
            return queue.take();
        }
    };
    private final Sink<T> sink = new Sink<T>() {

        public void push(Event<? extends T> e) throws Exception {
            // Blocks while a bounded queue is full, or until the source takes from a
            // SynchronousQueue.
            queue.put(e);
        }

        // The bridge sink consumes every event and emits nothing downstream.
        public Event<? extends Void> handleEvent(Event<? extends T> input) throws Exception {
            push(input);
            return null;
        }

        @Override
        public String toString() {
            return "Bridge-Sink";
        }
    };

    EventQueueBridge(BlockingQueue<Event<? extends T>> queue) {
        this.queue = queue;
    }

    public Sink<T> getSink() {
        return sink;
    }

    public Source<T> getSource() {
        return source;
    }

    /**
     * Create a bridge based on a {@link SynchronousQueue}.
     */
    public static <T> EventQueueBridge<T> createSynchronousBridge(Class<T> clazz) {
        return new EventQueueBridge<T>(new SynchronousQueue<Event<? extends T>>());
    }

    /**
     * Create a bridge based on an {@link ArrayBlockingQueue}.
     */
    public static <T> EventQueueBridge<T> createLimitedBridge(int capacity,  Class<T> clazz) {
        // capacity must be at least 1, or ArrayBlockingQueue throws IllegalArgumentException.
        return new EventQueueBridge<T>(new ArrayBlockingQueue<Event<? extends T>>(capacity));
    }

    /**
     * Create a bridge based on an {@link LinkedBlockingQueue}.
     */
    public static <T> EventQueueBridge<T> createUnlimitedBridge(Class<T> clazz) {
        return new EventQueueBridge<T>(new LinkedBlockingQueue<Event<? extends T>>());
    }
}
