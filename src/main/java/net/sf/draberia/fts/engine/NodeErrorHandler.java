package net.sf.draberia.fts.engine;

/**
 * An interface providing general handling policy referred to when an error
 * arises during processing. The error handler is expected to know
 * the source data and the Node at which the error occurred. This information
 * can be used as a basis for a kind of "rollback" involving knowledge
 * of the structure of the Graph.
 * It may be useful in some cases for
 * implementors of this interface to provide behavior keyed to specific
 * Node or Graph combinations.
 */
public interface NodeErrorHandler {

	/**
	 * Throwing TerminateEngineException signals that the engine should stop; returning normally
	 * lets processing continue.
	 */
	public void eventHandlingFailed(NodeErrorEvent e) throws TerminateEngineException;
}
