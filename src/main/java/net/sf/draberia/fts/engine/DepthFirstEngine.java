package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Triple;

/**
 * Engine that processes the most recently added work item first.
 *
 */
public class DepthFirstEngine extends AbstractEngine implements Runnable {

    public DepthFirstEngine(Graph g) {
        super(g);
    }

    @Override
    protected void addWorkItem(Node source, Node next, Event input) {
        // Pushed to the head, which poll also takes from, giving last-in, first-out order.
        workQueue.push(new Triple<Node, Node, Event>(source, next, input));
    }
}
