/*
 * Fails every event: handleEvent throws whatever the subclass's createException builds from the
 * input, so it never returns.
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

public abstract class ExceptionNode<TIn, TOut> implements Node<TIn, TOut> {

    public Event<TOut> handleEvent(Event<? extends TIn> input) throws Exception {
        throw createException(input);
    }

    protected abstract Exception createException(Object input);
}
