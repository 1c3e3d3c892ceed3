package net.sf.draberia.fts.nodes.sink;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Sink;
import net.sf.draberia.fts.nodes.AbstractNode;

/**
 * A named sink that hands the data of each event to {@link #pushItem(Object)}.
 */
public abstract class SinkAdapter<T> extends AbstractNode<T, Void> implements Sink<T> {

    public SinkAdapter(String name) {
        super(name);
    }

    /**
     * Exceptions thrown here leave push and handleEvent unchanged.
     */
    protected abstract void pushItem(T item) throws Exception;

    public void push(Event<? extends T> e) throws Exception {
        // Only the data reaches pushItem; the event's tags are not passed on.
        pushItem(e.getData());
    }

    /**
     * Pushes the event and emits nothing downstream.
     */
    public Event<? extends Void> handleEvent(Event<? extends T> input) throws Exception {
        push(input);
        return null;
    }
}
