package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.engine.Graph;

/**
 * A mark that can add a graph edge from its own node to a remote mark's node.
 */
public interface SourceConnectableMark extends Marked {
    /**
     * Attempt to connect the remote mark to this mark's source if they are compatible and in-scope.
     * @param remote The mark to connect to.
     * @return true if a connection has been made, false otherwise
     */
    boolean connectIfCompatible(Graph g, Marked remote);
}
