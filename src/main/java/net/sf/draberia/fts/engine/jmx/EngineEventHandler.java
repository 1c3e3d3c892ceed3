package net.sf.draberia.fts.engine.jmx;

/**
 * A handler for engine events.
 */
public interface EngineEventHandler {

	/**
	 * Receives the serializable form of an engine event.
	 */
	public void handleEvent(final EngineEventWrapper event);

}
