package net.sf.draberia.fts.nodes.correlation;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

/**
 * Events pushed to this correlator are put on the queue matching the event.
 * {@link #waitForResult(net.sf.draberia.fts.Event)} takes the result from the queue
 * matching the given event and then removes that queue.
 * <p>
 * Make sure to call waitForResult in a separate thread from the one pushing
 * the events, as the queues may block.
 */
public abstract class AbstractCorrelator<T> implements Node<T, Void>, OutputCorrelator<T> {

    //create the queue for the current event
    protected abstract BlockingQueue<Event<? extends T>> createNewQueue();

    //this method get the correct queue that corresponds to the event. Initialization
    //of the queue if it it not yet contained should be handled by this method.
    protected abstract BlockingQueue<Event<? extends T>> getMatchingQueue(Event<?> evt);

    //the removal of the queue should be handled by this method. If no removal
    //needs to be done from the map, then this method can remain empty.
    protected abstract void removeMatchingQueue(Event<?> evt);

    /**
     * Blocks until the queue accepts the event, which for a SynchronousQueue means until a waiter
     * takes it.
     */
    public final Event<? extends Void> handleEvent(Event<? extends T> e) throws Exception {
        getMatchingQueue(e).put(e);
        return null;
    }

    public final T waitForResult(Event<?> in) throws InterruptedException {
        // Blocks until a matching event arrives; the queue is removed only after that, so a later
        // event with the same key gets a fresh queue.
        T result = getMatchingQueue(in).take().getData();
        removeMatchingQueue(in);
        return result;
    }

    public final T waitForResult(Event<?> in, long timeout, TimeUnit unit) throws InterruptedException {
        // On timeout the queue stays registered, so a late result can still be collected by a
        // later call.
        Event<? extends T> evt = getMatchingQueue(in).poll(timeout, unit);
        if (evt != null) {
            removeMatchingQueue(in);
            return evt.getData();
        }
        return null;
    }
}
