/*
 * Reports each node failure as a WARNING on a caller-supplied logger, then returns without
 * throwing TerminateEngineException.
 */
package net.sf.draberia.fts.engine;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A node error handler implementation that just logs exceptions.
 */
public class LoggingErrorHandler implements NodeErrorHandler {

	private final Logger logger;

	public LoggingErrorHandler(Logger logger) {
		this.logger = logger;
	}

	public void eventHandlingFailed(NodeErrorEvent evt) throws TerminateEngineException {
		Exception t = evt.getError();
		// Attributes the record to the failing work node's class and handleEvent, naming the
		// upstream node in the message.
		logger.logp(Level.WARNING, evt.getWorkNode().getClass().getName(), "handleEvent", "on input from " + evt.getSourceNode(), t);
	}
}
