package net.sf.draberia.fts;

import net.sf.draberia.fts.engine.Graph;

/**
 * A node that consists of multiple subgraphs.
 * 
 * 
 */
public interface Compound {

    /**
     * Returns the subgraphs of this node. This method may be called at any
     * time, but may return a different array on each invocation to reflect
     * node-specific state such as dynamic behaviour. 
     */
    Graph[] getSubgraphs();
}
