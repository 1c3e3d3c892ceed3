package net.sf.draberia.fts;

import java.util.ArrayList;
import java.util.List;

import net.sf.draberia.fts.nodes.EventQueueBridge;

/**
 * Test helper: nodes that log "name=data" to one shared log, and a bridge to feed a graph.
 */
public class Recorder {

    public final List<String> log = new ArrayList<String>();
    public final EventQueueBridge<String> bridge = EventQueueBridge.createUnlimitedBridge(String.class);

    /** A pass-through node that logs what it sees. */
    public <T> Node<T, T> node(final String name) {
        return new Node<T, T>() {
            public Event<? extends T> handleEvent(Event<? extends T> e) {
                // Engine threads append while the test thread reads; notifyAll wakes await so it
                // checks the size again.
                synchronized (log) {
                    log.add(name + "=" + e.getData());
                    log.notifyAll();
                }
                // Returning the same event passes data and tags on unchanged.
                return e;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** Runs one event with the given data through n; returns the event out, or null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Event<?> handle(Node n, Object data) throws Exception {
        return n.handleEvent(new DefaultEvent<Object>(data));
    }

    /** The data n returns for an event with the given data, or null when it returns no event. */
    public static Object data(Node<?, ?> n, Object data) throws Exception {
        Event<?> out = handle(n, data);
        return out == null ? null : out.getData();
    }

    public void push(String... data) throws Exception {
        for (String d : data) {
            bridge.getSink().push(new DefaultEvent<String>(d));
        }
    }

    /** Waits up to five seconds for n log entries and returns the log. */
    public List<String> await(int n) throws InterruptedException {
        // The deadline bounds the whole wait; on timeout the log comes back short and the test's
        // assertion reports it.
        long end = System.currentTimeMillis() + 5000;
        synchronized (log) {
            while (log.size() < n && System.currentTimeMillis() < end) {
                // The 100 ms timeout rechecks the deadline even when no entry arrives.
                log.wait(100);
            }
            // A copy, so entries logged later don't change what the caller checks.
            return new ArrayList<String>(log);
        }
    }
}
