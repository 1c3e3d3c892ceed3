package net.sf.draberia.fts.engine;

/**
 * Factory for the creation of Engine instances.
 */
public interface EngineFactory {
	/**
	 * Each call is expected to return an engine bound to g; callers such as EngineThread keep
	 * exactly one engine per call.
	 */
	public Engine createEngine(Graph g);
}
