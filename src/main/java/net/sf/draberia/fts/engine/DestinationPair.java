package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;

/**
 * Tuple that holds a destination node plus payload data.
 */
class DestinationPair<T> extends Pair<Node<? super T, ?>, T> {

    /**
     * When this is the data of an event, the engine sends the payload only to the destination, not
     * to the graph successors.
     */
    public DestinationPair(Node<? super T, ?> destination, T data) {
        super(destination, data);
    }
}
