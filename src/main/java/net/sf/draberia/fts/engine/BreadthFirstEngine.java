package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Triple;

/**
 * Engine that processes the earliest added work item first.
 *
 */
public class BreadthFirstEngine extends AbstractEngine implements Runnable {

    /**
     * The graph goes to AbstractEngine; this class only decides where new work items enter
     * workQueue.
     */
    public BreadthFirstEngine(Graph g) {
        super(g);
    }

    @Override
    protected void addWorkItem(Node source, Node next, Event input) {
        // Appended at the tail while poll takes from the head, giving first-in, first-out order.
        workQueue.add(new Triple<Node, Node, Event>(source, next, input));
    }
}
