/*
 * Tests that each engine thread registers a JMX MBean for its engine on the platform MBean server,
 * and that the MBean reports the engine's id, its graph, its queue statistics and its events as
 * notifications. start() compares the engine MBean names before and after a thread is built, so
 * the one new name identifies that engine; every thread goes into a list that stop() interrupts
 * after each test. The last test checks that a listener added through the EngineAgent singleton
 * receives events from engines built both before and after it was added.
 */
package net.sf.draberia.fts.engine.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Test;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.engine.EngineEventListener;
import net.sf.draberia.fts.engine.EngineThread;
import net.sf.draberia.fts.engine.Engines;
import net.sf.draberia.fts.engine.Graph;

public class EngineInfoTest {

    /**
     * The platform server is shared by all tests in the JVM, so MBeans of other engines may
     * already be registered; start() therefore works with the difference of name sets, never with
     * the only name.
     */
    private static final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
    private final List<EngineThread> threads = new ArrayList<EngineThread>();

    private static Set<ObjectName> engineNames() throws Exception {
        // The trailing ",*" makes the pattern also match names with further key properties, such
        // as the id read in the first test.
        return mbs.queryNames(new ObjectName("net.sf.draberia.fts.engine.jmx:name=Engine,*"), null);
    }

    /** Builds and starts an engine thread, and returns the name of the MBean its engine registered. */
    private ObjectName start(Supplier<EngineThread> build) throws Exception {
        // The snapshot is taken before the thread is built, and the difference is checked before
        // t.start(), so a difference of exactly one name shows that building the thread registers
        // the MBean.
        Set<ObjectName> before = engineNames();
        EngineThread t = build.get();
        threads.add(t);
        // removeAll works on this HashSet built from the query result; whatever is left are the
        // names registered since the snapshot.
        Set<ObjectName> added = new HashSet<ObjectName>(engineNames());
        added.removeAll(before);
        assertEquals(1, added.size());
        t.start();
        return added.iterator().next();
    }

    @After
    public void stop() throws InterruptedException {
        for (EngineThread t : threads) {
            // Interrupting a thread that a test already stopped has no effect, and the 2 s bound
            // on join keeps an engine that does not stop from holding up the next test.
            t.interrupt();
            t.join(2000);
        }
    }

    @Test
    public void everyEngineHasAnMBeanThatSendsItsEvents() throws Exception {
        Recorder r = new Recorder();
        Node<String, String> c = r.node("c");
        Graph g = new Graph();
        g.connect(r.bridge.getSource(), c);
        ObjectName name = start(() -> new EngineThread(g));
        // JUnit makes a new instance for each test, so the list holds only the thread that start()
        // has just built.
        EngineThread t = threads.get(0);
        // The id key property of the MBean's name must equal the Id attribute once both are
        // compared as strings.
        assertEquals(name.getKeyProperty("id"), String.valueOf(mbs.getAttribute(name, "Id")));
        GraphWrapper graph = (GraphWrapper) mbs.getAttribute(name, "Graph");
        // NodeWrapper instances built from the live nodes compare equal to those inside the Graph
        // attribute, so this checks the edge from the bridge source to c.
        assertTrue(graph.getEmergents(new NodeWrapper(r.bridge.getSource())).contains(new NodeWrapper(c)));

        final BlockingQueue<Notification> received = new LinkedBlockingQueue<Notification>();
        final List<Boolean> daemons = new CopyOnWriteArrayList<Boolean>();
        // The listener records whether the delivering thread is a daemon and queues the
        // notification for the poll below.
        mbs.addNotificationListener(name, (n, handback) -> {
            daemons.add(Thread.currentThread().isDaemon());
            received.add(n);
        }, null, null);
        r.push("x");
        Notification n = received.poll(5, TimeUnit.SECONDS);
        // The notification was delivered on a daemon thread.
        assertTrue(daemons.get(0));
        assertEquals(EngineInfoMBean.FTS_NOTIFICATION_TYPE, n.getType());
        assertTrue(n.getUserData() instanceof EngineEventWrapper);

        t.interrupt();
        // Once the engine thread has ended, its MBean is no longer registered.
        t.join(5000);
        assertFalse(mbs.isRegistered(name));
    }

    @Test
    public void queueingEngineReportsQueueSizeAndProcessingTime() throws Exception {
        Recorder r = new Recorder();
        final Node<String, String> c = r.node("c");
        Node<String, String> slow = new Node<String, String>() {
            public Event<? extends String> handleEvent(Event<? extends String> e) throws Exception {
                Thread.sleep(100);
                return c.handleEvent(e);
            }
        };
        Graph g = new Graph();
        g.connect(r.bridge.getSource(), slow);
        ObjectName name = start(() -> new EngineThread(g, Engines.getQueueingEF()));
        // Before any event is pushed, the size reads -1 and the average reads 0.0.
        assertEquals(-1, mbs.getAttribute(name, "WorkQueueSize"));
        assertEquals(0.0, (Double) mbs.getAttribute(name, "AverageProcessingTime"), 0.0);
        r.push("x", "y");
        r.await(2);
        // The extra 100 ms lets the engine go past the second recorded event before the size is
        // read and found to be 0.
        Thread.sleep(100);
        assertEquals(0, mbs.getAttribute(name, "WorkQueueSize"));
        // two polls of the source, of which the first waited for the push, and two calls of the
        // slow node: only the node's sleep bounds the average, from below
        double average = (Double) mbs.getAttribute(name, "AverageProcessingTime");
        // For example, two slow calls of at least 100 ms each, spread over four measured steps,
        // give an average of at least 200 / 4 = 50 ms, which leaves room below for the bound of
        // 40.
        assertTrue("average " + average, average >= 40);
    }

    @Test
    public void globalListenersReachEnginesBuiltBeforeAndAfter() throws Exception {
        final Set<String> sources = new HashSet<String>();
        EngineEventListener l = e -> {
            // The listener runs on engine threads while the assertion runs on the test thread, so
            // the set is only touched while holding its lock.
            synchronized (sources) {
                sources.add(String.valueOf(e.destination));
            }
        };
        Recorder before = new Recorder();
        Graph g1 = new Graph();
        g1.connect(before.bridge.getSource(), before.node("c"));
        start(() -> new EngineThread(g1));
        // The listener is added after g1's engine exists and before g2's, so it must reach both an
        // existing engine and a new one.
        EngineAgent.getInstance().addGlobalListener(l);
        try {
            Recorder after = new Recorder();
            Graph g2 = new Graph();
            g2.connect(after.bridge.getSource(), after.node("d"));
            start(() -> new EngineThread(g2));
            before.push("x");
            after.push("y");
            before.await(1);
            after.await(1);
            assertTrue(sources.toString(), sources.contains("c") && sources.contains("d"));
        } finally {
            // The agent is a singleton shared by all tests, so the listener is removed even when
            // an assertion fails.
            EngineAgent.getInstance().removeGlobalListener(l);
        }
    }
}
