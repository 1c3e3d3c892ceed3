package net.sf.draberia.fts.engine;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.ReceiveLast;

/**
 * An engine implentation that implements each node of the graph in a
 * thread that handles the node's incoming queue. This will give
 * sub-optimal performance if the graph to process contains many short-lived
 * nodes. A nice thing is, that any added nodes at runtime will be processed
 * (with the exception of nodes being marked with the {@link ReceiveLast}
 * annotation.
 */
public class QueueingEngine extends AbstractEngine {

  private static final Logger logger =
          Logger.getLogger(QueueingEngine.class.getName());

  /**
   * One worker thread per target node, created lazily on the first event sent to that node.
   */
  private final ConcurrentMap<Node<?, ?>, NodeWorker<?, ?>> workers = new ConcurrentHashMap<>();
  private static final AtomicInteger serial = new AtomicInteger();
  private final ThreadGroup tg;

  public QueueingEngine(final Graph graph) {
    super(graph);
    logger.entering(getClass().getName(), "init");
    // The static counter gives each engine instance its own thread group name; daemon groups do
    // not keep the JVM alive.
    tg = new ThreadGroup("QEngineGroup-" + serial.getAndIncrement());
    tg.setDaemon(true);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void addWorkItem(final Node source, final Node next, final Event input) {
    // Null events and events with null data are dropped here and never reach a worker.
    if (input != null && input.getData() != null) {
      logger.entering("QueueingEngine", "addWorkItem");
      if (logger.isLoggable(Level.FINER)) {
        logger.finer("source=" + source + ", next=" + next + ", input=" + input);
      }
      try {
        NodeWorker<?, ?> targetWorker = workers.get(next);
        if (targetWorker == null) {
          targetWorker = new NodeWorker(next);
          // Two threads may race to create a worker for the same node; only the one whose
          // putIfAbsent wins starts its thread, and the loser uses the winner's worker so each
          // node gets one thread.
          NodeWorker nw = workers.putIfAbsent(next, targetWorker);
          if (nw != null) {
            targetWorker = nw;
          } else {
            targetWorker.start();
          }
        }
        targetWorker.put(input);
      } catch (InterruptedException ex) {
        // An interrupt while enqueueing drops this event and only logs it.
        logger.log(Level.SEVERE, null, ex);
      }
    }
  }

  /**
   * Thread owning one node's input queue; events for the node are handled strictly in arrival
   * order.
   */
  private class NodeWorker<T1, T2> extends Thread {

    private final Node<T1, T2> node;
    private BlockingQueue<Event<? extends T1>> inQueue =
            new LinkedBlockingQueue<Event<? extends T1>>();
    private final boolean receiveLast;

    public NodeWorker(final Node<T1, T2> node) {
      super(tg, node.toString());
      this.node = node;
      // Read once at construction, so the annotation is looked up per worker, not per event.
      receiveLast = this.node.getClass().getAnnotation(ReceiveLast.class) != null;
      if (receiveLast) {
        logger.info("Node " + node + " configured for receiveLast");
      }
    }

    @Override
    public void run() {
      while (!interrupted()) {
        Event<? extends T1> evt = null;
        try {
          evt = inQueue.take();
          notifyEngineListeners(
                  EngineEventListener.EngineEventType.HANDLE_EVENT_CALLED, node, null, null, inQueue.size());
          Event<? extends Object> result = node.handleEvent(evt);
          notifyEngineListeners(
                  EngineEventListener.EngineEventType.HANDLE_EVENT_FINISHED, node, null, null, inQueue.size());
          addWorkItem(node, result);
        } catch (InterruptedException ex) {
          return;
        } catch (Exception ex) {
          // As on the other engines, the error handler decides whether the engine ends; else the
          // worker goes on with the next event.
          try {
            fireNodeErrorEvent(null, node, evt, ex);
          } catch (TerminateEngineException te) {
            logger.logp(Level.SEVERE, "QueueingEngine#NodeThread", "run",
                    "Error handler requested abort", te);
            shutdown();
            return;
          }
        }
      }
    }

    /**
     * With receiveLast, pending events are discarded so the node only ever sees the newest one; a
     * clear and put racing with take may still let an older event through.
     */
    public void put(final Event<? extends T1> evt) throws InterruptedException {
      if (receiveLast) {
        inQueue.clear();
      }
      inQueue.put(evt);
      // The queue is unbounded, so put never blocks on capacity; above 100 entries each further
      // put logs a warning.
      if (inQueue.size() > 100) {
        logger.warning("Inqueue for " + node + " larger than 100.");
      }
    }
  }

  @Override
  public void shutdown() {
    super.shutdown();
    // Interrupting unblocks take() in run(), which returns on InterruptedException.
    for (NodeWorker<?, ?> worker : workers.values()) {
      worker.interrupt();
    }
  }
}
