package net.sf.draberia.fts.engine.jmx;

import java.util.HashMap;
import java.util.Map;

import net.sf.draberia.fts.engine.EngineEventListener;

/**
 * Averages the time nodes take to handle an event, from the time between a node's
 * HANDLE_EVENT_CALLED and its next HANDLE_EVENT_FINISHED event.
 *
 * @param <N> node type of the events
 */
public class ProcessingTimeHelper<N> {

  /** Creation time of the pending HANDLE_EVENT_CALLED event, per node. */
  private final Map<N, Long> callTimes = new HashMap<N, Long>();
  private long totalTime = 0;
  private long count = 0;

  public synchronized void eventHappened(final EngineEventListener.TimedNodeEvent<? extends N> event) {
    switch (event.getType()) {
      case HANDLE_EVENT_CALLED:
        // A second CALLED for a node before its FINISHED replaces the earlier start time.
        callTimes.put(event.getSource(), event.getCreationTime());
        break;
      case HANDLE_EVENT_FINISHED:
        Long called = callTimes.remove(event.getSource());
        // A FINISHED without a pending CALLED is ignored and not counted.
        if (called != null) {
          totalTime += event.getCreationTime() - called;
          count++;
        }
        break;
      default:
        break;
    }
  }

  /**
   * @return the mean processing time in ms, or 0 before any node has finished.
   */
  public synchronized double getAverageProcessingTime() {
    // Example: times of 3 and 5 give 8 / 2 = 4.0.
    return count == 0 ? 0 : (double) totalTime / count;
  }
}
