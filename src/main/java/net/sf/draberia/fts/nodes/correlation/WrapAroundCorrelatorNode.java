package net.sf.draberia.fts.nodes.correlation;

import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * This correlator puts the data on the queue (and adds a correlation tag).
 * It returns a future which completes when a matching event reaches this node.
 * <p>
 * The returned future cannot be canceled.
 */
@NodeName("Correlator")
public class WrapAroundCorrelatorNode implements Node {

    private final BlockingQueue<Event> queue;
    /**
     * Shared by the pushing threads and the engine thread in handleEvent.
     */
    private final Set<Correlatable> outstanding = ConcurrentHashMap.newKeySet();
    /**
     * Tag name under which the random UUID used for matching is stored.
     */
    public static final String CORRELATION_ID = "ID";

    public WrapAroundCorrelatorNode(BlockingQueue queue) {
        this.queue = queue;
    }

    /**
     * Blocks while the queue is full.
     */
    public Future push(Object o) throws InterruptedException {
        UUID value = UUID.randomUUID();
        CorrelatableFuture cf = new CorrelatableFuture(new TagCorrelator<Object>(CORRELATION_ID, value));
        // The future is registered before the event is queued, so even a result that arrives at
        // once is matched.
        outstanding.add(cf);
        queue.put(new DefaultEvent<Object>(o).addTags(new Pair<String, Object>(CORRELATION_ID, value)));
        return cf;
    }

    @SuppressWarnings("unchecked")
    public Event handleEvent(Event input) throws Exception {
        for (Iterator<Correlatable> it = outstanding.iterator(); it.hasNext();) {
            Correlatable corr = it.next();
            // Each match completes its future and is removed; every event is consumed and null is
            // returned.
            if (corr.correlate(input)) {
                it.remove();
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "WrapAroundCorrelator";
    }
}
