/*
 * Runs small graphs on engines in their own threads, feeding them through a Recorder's bridge and
 * judging each engine by the order of entries in the shared log. The tests cover traversal order
 * per engine type, merged graphs, iterator fan-out, selection nodes, initializers, NullEvent
 * delivery, error policies, node start and stop, and engine listener events. Every thread passed
 * to start or added to threads is interrupted and joined after the test, so a failing assertion
 * does not leave an engine running.
 */
package net.sf.draberia.fts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.NullEvent;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.StateSupport;
import net.sf.draberia.fts.marks.InitializerMark;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;

public class EngineTest {

    private final Recorder r = new Recorder();
    private final Source<String> src = r.bridge.getSource();
    private final Graph g = new Graph();
    private final List<Thread> threads = new ArrayList<Thread>();

    private EngineThread start(EngineThread t) {
        threads.add(t);
        t.start();
        return t;
    }

    /**
     * Waits at most two seconds per thread so a stuck engine cannot hang the test run.
     */
    @After
    public void stop() throws InterruptedException {
        for (Thread t : threads) {
            t.interrupt();
            t.join(2000);
        }
    }

    /**
     * Two branches hang off the same source: a then a2, and b then b2, with a's branch connected
     * first.
     */
    private void fork() {
        g.connect(src, r.node("a")).connect(r.node("a2"));
        g.connect(src, r.node("b")).connect(r.node("b2"));
    }

    @Test
    public void breadthFirstByDefaultDepthFirstOnRequest() throws Exception {
        fork();
        start(new EngineThread(g));
        r.push("x");
        // Breadth-first handles both first-level nodes before either successor.
        assertEquals(Arrays.asList("a=x", "b=x", "a2=x", "b2=x"), r.await(4));

        Recorder deep = new Recorder();
        Graph dg = new Graph();
        dg.connect(deep.bridge.getSource(), deep.node("a")).connect(deep.node("a2"));
        dg.connect(deep.bridge.getSource(), deep.node("b")).connect(deep.node("b2"));
        start(new EngineThread(dg, DepthFirstEngine::new));
        deep.push("x");
        // Depth-first runs the b branch, connected last, to its end before starting the a branch.
        assertEquals(Arrays.asList("b=x", "b2=x", "a=x", "a2=x"), deep.await(4));
    }

    @Test
    public void queueingEngineRunsEachNodeInOrder() throws Exception {
        g.connect(src, r.node("a")).connect(r.node("b"));
        start(new EngineThread(g, Engines.getQueueingEF()));
        r.push("x", "y");
        List<String> log = r.await(4);
        // Only the first entry and the presence of a=y are fixed, because a queueing engine may
        // interleave the b entries with them; the order of b's own entries is checked next.
        assertEquals(Arrays.asList("a=x", "a=y"), Arrays.asList(log.get(0), log.get(log.indexOf("a=y"))));
        assertTrue(log.indexOf("b=x") < log.indexOf("b=y"));
    }

    @Test
    public void mergedGraphsSharingASourceFeedBothBranches() throws Exception {
        Graph left = new Graph();
        left.connect(src, r.node("left"));
        Graph right = new Graph();
        right.connect(src, r.node("right"));
        // The source appears in both graphs, and the merged graph feeds it into both branches,
        // left before right.
        start(new EngineThread(Graph.merge(left, right)));
        r.push("x");
        assertEquals(Arrays.asList("left=x", "right=x"), r.await(2));
    }

    @Test
    public void iteratorResultsFanOutOneEventEach() throws Exception {
        Node<String, Iterator<String>> split = new Node<String, Iterator<String>>() {
            public Event<? extends Iterator<String>> handleEvent(Event<? extends String> e) {
                // Splitting with an empty regex turns xy into x and y, and mconnect delivers each
                // element of the returned iterator to c as its own event.
                return e.createDerived(Arrays.asList(e.getData().split("")).iterator());
            }
        };
        g.connect(src, split);
        g.mconnect(split, r.node("c"));
        start(new EngineThread(g));
        r.push("xy");
        assertEquals(Arrays.asList("c=x", "c=y"), r.await(2));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void selectFirstOfTakesOneCaseSelectAllOfTakesEvery() throws Exception {
        // Tracing the pushes: ab passes both filters, but selectFirstOf takes only first-a while
        // selectAllOf takes all-a and all-b. b reaches first-b and all-b, and c and end match
        // neither pattern, giving five entries.
        g.selectFirstOf(src, Pair.create(new RegexStaticFilter(".*a.*"), r.node("first-a")),
                Pair.create(new RegexStaticFilter(".*b.*"), r.node("first-b")));
        g.selectAllOf(src, Pair.create(new RegexStaticFilter(".*a.*"), r.node("all-a")),
                Pair.create(new RegexStaticFilter(".*b.*"), r.node("all-b")));
        start(new EngineThread(g));
        r.push("ab", "b", "c");
        r.push("end");
        List<String> log = r.await(5);
        assertEquals(Arrays.asList("first-a=ab", "all-a=ab", "all-b=ab", "first-b=b", "all-b=b"), log);
    }

    @Test
    public void initializersRunFirst() throws Exception {
        Node<String, String> init = new Node<String, String>() {
            public Event<? extends String> handleEvent(Event<? extends String> e) {
                // The initializer ignores its input and emits init, which must reach c before any
                // data from the source.
                return new DefaultEvent<String>("init");
            }
        };
        Node<String, String> c = r.node("c");
        g.connect(init, c);
        g.connect(src, c);
        g.mark(new InitializerMark(init));
        start(new EngineThread(g));
        r.push("x");
        assertEquals(Arrays.asList("c=init", "c=x"), r.await(2));
    }

    @Test
    public void nullResultReachesTheReceiverOfNullEvents() throws Exception {
        Node<String, String> drop = new Node<String, String>() {
            public Event<? extends String> handleEvent(Event<? extends String> e) {
                return null;
            }

            @Override
            public String toString() {
                return "drop";
            }
        };
        g.connect(src, drop).connect(r.node("after"));
        // The receiver registered for NullEvent gets the event made when drop returns null; after
        // never runs, so the log holds one entry.
        g.getConnector(r.<NullEvent>node("null")).receive(NullEvent.class);
        start(new EngineThread(g));
        r.push("x");
        List<String> log = r.await(1);
        assertEquals(1, log.size());
        // The expected prefix holds drop's toString, which is why the anonymous node overrides it.
        assertTrue(log.get(0), log.get(0).startsWith("null=NullEvent[source node=drop, input=Event[data=x"));
    }

    /**
     * Passes every event through except one whose data equals bad, for which it throws
     * IllegalStateException.
     */
    private Node<String, String> failOn(final String bad) {
        return new Node<String, String>() {
            public Event<? extends String> handleEvent(Event<? extends String> e) {
                if (bad.equals(e.getData())) {
                    throw new IllegalStateException(bad);
                }
                return e;
            }
        };
    }

    @Test
    public void terminatePolicyStopsLogPolicyGoesOn() throws Exception {
        checkErrorPolicies(Engines.getBreadthFirstEF());
    }

    @Test
    public void queueingEngineFollowsTheErrorPolicy() throws Exception {
        checkErrorPolicies(Engines.getQueueingEF());
    }

    /**
     * Under Terminate the failure on bad must end the thread without c ever logging. Under Log the
     * failure is dropped, ok still reaches c and the thread stays alive. The same checks run for
     * each engine factory.
     */
    private void checkErrorPolicies(EngineFactory ef) throws Exception {
        g.connect(src, failOn("bad")).connect(r.node("c"));
        EngineThread terminating = new EngineThread(g, ef);
        terminating.setErrorPolicy(EngineThread.ErrorPolicy.Terminate);
        start(terminating);
        r.push("bad");
        // The queueing engine's run ends at the latest when its source delivers again.
        for (int i = 0; i < 50 && terminating.isAlive(); i++) {
            r.push("again");
            // Up to fifty rounds of 100 ms joins give the thread about five seconds to end.
            terminating.join(100);
        }
        assertFalse(terminating.isAlive());
        // With a count of zero await returns the log at once, which must still be empty.
        assertEquals(Arrays.asList(), r.await(0));

        Recorder logged = new Recorder();
        Graph lg = new Graph();
        lg.connect(logged.bridge.getSource(), failOn("bad")).connect(logged.node("c"));
        EngineThread logging = new EngineThread(lg, ef);
        logging.setErrorPolicy(EngineThread.ErrorPolicy.Log);
        start(logging);
        logged.push("bad", "ok");
        assertEquals(Arrays.asList("c=ok"), logged.await(1));
        assertTrue(logging.isAlive());
    }

    /**
     * Start and stop do nothing, so the test sees only the state changes StateSupport records as
     * the engine activates and deactivates the node.
     */
    static class ActiveSink extends StateSupport implements Node<String, Void> {
        public Event<? extends Void> handleEvent(Event<? extends String> e) {
            return null;
        }

        @Override
        protected void start() {
        }

        @Override
        protected void stop() {
        }
    }

    @Test
    public void activatableNodesAreStartedAndStopped() throws Exception {
        ActiveSink sink = new ActiveSink();
        g.connect(src, r.node("c")).connect(sink);
        EngineThread t = start(new EngineThread(g));
        r.push("x");
        r.await(1);
        // The node is Started while the engine runs and Stopped once the interrupted thread ends.
        assertEquals(StateSupport.State.Started, sink.getCurrentState());
        t.interrupt();
        t.join(5000);
        assertEquals(StateSupport.State.Stopped, sink.getCurrentState());
    }

    @Test
    public void shutdownWhileStartingStopsTheEngine() throws Exception {
        // A one-element array lets the lambda reach the engine, which is created only after the
        // lambda.
        final Engine[] engine = new Engine[1];
        Node<String, String> init = e -> {
            engine[0].shutdown();
            return null;
        };
        g.connect(src, r.node("c"));
        g.mark(new InitializerMark(init));
        engine[0] = Engines.getBreadthFirstEF().createEngine(g);
        Thread t = new Thread(engine[0]);
        threads.add(t);
        t.start();
        // Shutdown requested from inside an initializer must still end the run within two seconds.
        t.join(2000);
        assertFalse(t.isAlive());
    }

    @Test
    public void nodesAreStoppedWhenAListenerFails() throws Exception {
        ActiveSink sink = new ActiveSink();
        Node<String, String> init = e -> new DefaultEvent<String>("init");
        g.connect(init, sink);
        g.connect(src, sink);
        g.mark(new InitializerMark(init));
        // run is called on the test thread, so the listener's exception, thrown on the first work
        // item taken, comes straight out of it. The initializer supplies that item without any
        // push.
        Engine engine = Engines.getBreadthFirstEF().createEngine(g);
        engine.addEngineEventListener(e -> {
            if (e.type == EngineEventListener.EngineEventType.WORK_ITEM_TAKEN) {
                throw new IllegalStateException("listener");
            }
        });
        try {
            engine.run();
            fail("the listener's exception must leave run");
        } catch (IllegalStateException expected) {
        }
        assertEquals(StateSupport.State.Stopped, sink.getCurrentState());
    }

    @Test
    public void engineListenersHearWorkItems() throws Exception {
        g.connect(src, r.node("c"));
        Engine engine = Engines.getBreadthFirstEF().createEngine(g);
        final List<EngineEventListener.EngineEventType> types = new ArrayList<>();
        engine.addEngineEventListener(e -> {
            // Only events with a destination count, so the single push must yield exactly one item
            // added and then taken.
            if (e.destination != null) {
                types.add(e.type);
            }
        });
        Thread t = new Thread(engine);
        threads.add(t);
        t.start();
        r.push("x");
        r.await(1);
        engine.shutdown();
        assertEquals(Arrays.asList(EngineEventListener.EngineEventType.WORK_ITEM_ADDED,
                EngineEventListener.EngineEventType.WORK_ITEM_TAKEN), types);
    }
}
