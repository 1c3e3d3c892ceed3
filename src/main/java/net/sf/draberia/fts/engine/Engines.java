/*
 * Offers two shared factories that build a BreadthFirstEngine or a QueueingEngine on whatever
 * graph createEngine receives.
 */
package net.sf.draberia.fts.engine;

/**
 * A default collection of engine types.
 */
public class Engines {

	private static final EngineFactory breadthFirst = new EngineFactory() {

		public Engine createEngine(Graph g) {
			return new BreadthFirstEngine(g);
		}
	};

	private static final EngineFactory queueing = new EngineFactory() {

		public Engine createEngine(Graph g) {
			return new QueueingEngine(g);
		}
	};

	/**
	 * Each getter returns the same static instance on every call.
	 */
	public static EngineFactory getBreadthFirstEF() {
		return breadthFirst;
	}

	public static EngineFactory getQueueingEF() {
		return queueing;
	}
}
