/*
 * Base for nodes that only map event data. Subclasses supply transform, and the final handleEvent
 * feeds it the input event's data and returns the input's createDerived of the result, so the
 * event handling cannot differ between subclasses.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.Transform;
import net.sf.draberia.fts.nodes.AbstractNode;

@Transform
public abstract class AbstractTransformNode<TIn,TOut> extends AbstractNode<TIn,TOut> {

    public AbstractTransformNode() {
        super();
    }

    public AbstractTransformNode(String name) {
        super(name);
    }

    protected abstract TOut transform(TIn input) throws Exception;

    public final Event<? extends TOut> handleEvent(Event<? extends TIn> input) throws Exception {
        return input.createDerived(transform(input.getData()));
    }

}
