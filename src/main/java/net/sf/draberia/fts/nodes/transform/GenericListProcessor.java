/*
 * Maps a list payload element by element through a backend node. Each element is sent as a derived
 * event of the list event, and the results go on, in input order, in a new list wrapped as a
 * derived event.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.ArrayList;
import java.util.List;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.Filter;

@NodeName("ForList")
public class GenericListProcessor<TIn, TOut> implements Node<List<TIn>, List<TOut>> {

    private Node<? super TIn, ? extends TOut> backend;
    private AbstractTransformNode<? super TIn,? extends TOut> transform;
    private Filter<? super TIn> filter;

    public GenericListProcessor(Node<? super TIn, ? extends TOut> backend) {
        this.backend = backend;
    }

    public Event<? extends List<TOut>> handleEvent(Event<? extends List<TIn>> evt) throws Exception {
        List<TIn> input = evt.getData();
        List<TOut> output = new ArrayList<TOut>(input.size());
        for (TIn in : input) {
            Event<? extends TOut> resultEvt = backend.handleEvent(evt.createDerived(in));
            // A null event or null data drops that element, so [a, b, c] with b rejected yields
            // [A, C].
            if (resultEvt != null) {
                TOut result = resultEvt.getData();
                if (result != null)
                    output.add(result);
            }
        }
        return evt.createDerived(output);
    }
}
