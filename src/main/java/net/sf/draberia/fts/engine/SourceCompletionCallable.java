/*
 * Runs a source node once on the calling thread and packs the outcome into a Triple of (node,
 * result, error), so whoever takes it from a completion service can tell which source finished and
 * whether it failed. Listeners hear of the start and the end of the handling.
 */
package net.sf.draberia.fts.engine;

import java.util.concurrent.Callable;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Triple;

/**
 * A wrapper class for source completion service instances.
 *
 * @param <T> The result type.
 */
public class SourceCompletionCallable<T>
        implements Callable<Triple<Node<?, T>, Event<? extends T>, Exception>> {

  private final Node<?, T> source;
  private final Engine engine;


  public SourceCompletionCallable(final Engine engine, final Node<?, T> s) {
    this.engine = engine;
    source = s;
  }

  /**
   * @return Triple with (source node, event handling result, error)
   */
  @Override
  public Triple<Node<?, T>, Event<? extends T>, Exception> call() throws Exception {
    Event<? extends T> evt;
    try {
      engine.notifyEngineListeners(
              new EngineEventListener.EngineEvent(EngineEventListener.EngineEventType.HANDLE_EVENT_CALLED,
                              source, null, null));
      // The source node is handed null as its input event.
      evt = source.handleEvent(null);
      engine.notifyEngineListeners(
              new EngineEventListener.EngineEvent(EngineEventListener.EngineEventType.HANDLE_EVENT_FINISHED,
                              source, null, null));
      return new Triple<Node<?, T>, Event<? extends T>, Exception>(source, evt, null);
    } catch (Exception e) {
      // The exception is returned in the third slot instead of thrown, so call does not fail
      // because of a node error.
      return new Triple<Node<?, T>, Event<? extends T>, Exception>(source, null, e);
    }
  }
}
