/*
 * Declares what an engine offers: queuing work for a node, stepping or running, error handling,
 * shutdown, and registering listeners that receive engine events.
 */
package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

public interface Engine extends Runnable {

    void addWorkItem(Node<?, ?> source, Event<? extends Object> event);

    void step() throws TerminateEngineException;

    void runOnce();

    NodeErrorHandler setErrorHandler(NodeErrorHandler handler);

    void shutdown();

    void addEngineEventListener(EngineEventListener listener);

    boolean removeEngineEventListener(EngineEventListener listener);

    void notifyEngineListeners(EngineEventListener.EngineEvent event);
}
