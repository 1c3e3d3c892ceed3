/*
 * Offers each event to the candidate nodes in their given order and returns the first non-null
 * result. Later candidates are not called.
 */
package net.sf.draberia.fts.nodes;

import java.util.Arrays;
import java.util.List;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("SelectFirst")
public class SelectFirstNode extends AbstractNode<Object, Object> {

    private final List<Node> candidates;
    private final boolean mustSelect;

    public SelectFirstNode(boolean mustSelect, Node... candidates) {
        super("SelectFirst");
        this.mustSelect = mustSelect;
        // A fixed-size list view over the given array.
        this.candidates = Arrays.asList(candidates);
    }

    public SelectFirstNode(Node... candidates) {
        this(false, candidates);
    }

    @SuppressWarnings("unchecked")
    public Event<? extends Object> handleEvent(Event<? extends Object> input) throws Exception {
        Event result = null;
        for (Node n : candidates) {
            result = n.handleEvent(input);
            if (result != null) {
                break;
            }
        }
        // Reached with null when every candidate gave nothing or the list is empty. With
        // mustSelect that is an error; otherwise null is returned.
        if (result == null && mustSelect) {
            throw new IllegalArgumentException("No output node found");
        }
        return result;
    }
}
