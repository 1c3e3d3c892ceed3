package net.sf.draberia.fts.nodes.source;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.nodes.AbstractNode;

/**
 * A named source; the engine polls it through handleEvent, which returns {@link #next()}.
 */
public abstract class AbstractSource<T> extends AbstractNode<Void, T> implements Source<T> {

    public AbstractSource(String name) {
        super(name);
    }

    /**
     * The input is ignored; each poll reads one event from next, and its exceptions propagate.
     */
    public Event<? extends T> handleEvent(Event<? extends Void> input) throws Exception {
        return next();
    }
}
