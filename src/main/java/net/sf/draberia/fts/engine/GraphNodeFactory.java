package net.sf.draberia.fts.engine;

import java.util.Collection;

import net.sf.draberia.fts.Node;

/**
 * A general Node factory for configurable or reflective node construction.
 * The default implementation creates nothing and returns null.
 */
public class GraphNodeFactory {

	/**
	 * Create a Node from an input object.
	 * @return a Node as designed from an input, or null by default.
	 */
	public Node createNode(Object o) {
		// Subclasses override to build nodes; callers must handle null.
		return null;
	}

	/**
	 * Attempt to make a Node graph from an input.
	 * @return a Graph as described, or null by default.
	 */
	public Graph createGraph(Collection<Object> os) {
		// Null means no graph could be made.
		return null;
	}
}
