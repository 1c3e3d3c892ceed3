package net.sf.draberia.fts.engine;

/**
 * Holds a Graph for building.
 */
public class GraphBuilder {

	/**
	 * The graph is created once and never replaced.
	 */
	private final Graph graph = new Graph();
}
