/*
 * Chooses each event's output from a lookup table keyed by the value of one tag, ignoring the
 * event's data. The table is filled through putOutput.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.HashMap;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;
import net.sf.draberia.fts.nodes.AbstractNode;

@NodeName("MapTransform")
@Transform
public class MapTransformNode<TIn,TOut> extends AbstractNode<TIn,TOut> {

    protected HashMap<Object,TOut> map = new HashMap<Object,TOut>();
    protected String tagname;

    public MapTransformNode(String name, String tagname) {
        super(name);
        this.tagname = tagname;
    }

    public Event<? extends TOut> handleEvent(Event<? extends TIn> input) throws Exception {
        Object tag = input.getTag(tagname);
        // A tag value with no entry yields null data. For example, after putOutput("a", x), an
        // event tagged "a" gets x and one tagged "b" gets null.
        return input.createDerived(map.get(tag));
    }

    public TOut putOutput(Object tagValue, TOut desiredOutput) {
        return map.put(tagValue, desiredOutput);
    }
}
