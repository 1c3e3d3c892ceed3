/*
 * Logs each node failure as a WARNING on one shared named logger and returns without stopping the
 * engine.
 */
package net.sf.draberia.fts.engine;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs node errors.
 */
public class LoggingNodeErrorHandler implements NodeErrorHandler {

	private static final Logger logger = Logger.getLogger("FTS.NodeErrorHandler");

	public void eventHandlingFailed(NodeErrorEvent evt) throws TerminateEngineException {
		// A null source node falls back to the work node's class for the record's source class.
		Class<?> sourceClass = (evt.getSourceNode() != null) ? evt.getSourceNode().getClass() : evt.getWorkNode().getClass();
		logger.logp(Level.WARNING, sourceClass.getName(), "handleEvent", evt.toString(), evt.getError());
	}
}
