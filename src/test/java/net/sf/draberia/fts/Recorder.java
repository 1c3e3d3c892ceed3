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
                synchronized (log) {
                    log.add(name + "=" + e.getData());
                    log.notifyAll();
                }
                return e;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public void push(String... data) throws Exception {
        for (String d : data) {
            bridge.getSink().push(new DefaultEvent<String>(d));
        }
    }

    /** Waits up to five seconds for n log entries and returns the log. */
    public List<String> await(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        synchronized (log) {
            while (log.size() < n && System.currentTimeMillis() < end) {
                log.wait(100);
            }
            return new ArrayList<String>(log);
        }
    }
}
