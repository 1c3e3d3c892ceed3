/*
 * Tests the nodes that move events between threads and engines, and the nodes that chain, choose
 * or print other nodes. The bridge and synchronizer tests block a thread on a full queue or a held
 * leader, then check that it continues only once the engine starts or the follower passes an
 * event. Engines are started through the RunningEngines rule. The remaining tests drive nodes
 * directly through Recorder.data and check the returned data, Member call logs, lifecycle state or
 * text captured from System.out.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.Activatable;
import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.StateSupport;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;

public class PlumbingTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    @Test
    public void fullBridgeWaitsForARunningEngine() throws Exception {
        // A limited bridge of capacity one and a synchronous bridge both lack room for two waiting
        // events, so a push has to block until the engine is running.
        for (EventQueueBridge<String> bridge : Arrays.asList(EventQueueBridge.createLimitedBridge(1, String.class),
                EventQueueBridge.createSynchronousBridge(String.class))) {
            Recorder r = new Recorder();
            Graph g = new Graph();
            g.connect(bridge.getSource(), new Slot<String>()).connect(r.node("out"));
            // The engine starts 200 ms later on another thread, so the pushes below run before it
            // exists and must wait rather than be dropped.
            new Thread(() -> {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                engines.start(g);
            }).start();
            bridge.getSink().push(new DefaultEvent<String>("a"));
            bridge.getSink().push(new DefaultEvent<String>("b"));
            // Both events must arrive, in push order, once the delayed engine drains the bridge.
            assertEquals(Arrays.asList("out=a", "out=b"), r.await(2));
        }
    }

    @Test
    public void synchronizerHoldsTheLeaderAtItsLimit() throws Exception {
        // With a limit of 1 the leading filter may run at most one event ahead of the following
        // filter.
        final GraphSynchronizer<String, String> sync = GraphSynchronizer.createLimitSynchronizer(1, String.class, String.class);
        final CountDownLatch passed = new CountDownLatch(2);
        Thread leader = new Thread(() -> {
            try {
                for (String s : new String[] {"a", "b"}) {
                    sync.getLeadingFilter().handleEvent(new DefaultEvent<String>(s));
                    passed.countDown();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        leader.start();
        // After 300 ms only "a" has passed and the count stays at 1, because the leader is held on
        // "b".
        assertFalse(passed.await(300, TimeUnit.MILLISECONDS));
        assertEquals(1, passed.getCount());
        // Passing one event through the following filter frees the leader, so "b" then gets
        // through within 5 seconds.
        assertEquals("a", data(sync.getFollowingFilter(), "a"));
        assertTrue(passed.await(5, TimeUnit.SECONDS));
    }

    /**
     * Records every handled event and every lifecycle call in order, so the compound test can
     * check which member saw what.
     */
    static class Member extends StateSupport implements Node<Object, Object> {
        final List<String> calls = new ArrayList<String>();

        public Event<? extends Object> handleEvent(Event<? extends Object> e) {
            calls.add("handle " + e.getData());
            return e;
        }

        @Override
        protected void start() {
            calls.add("start");
        }

        @Override
        protected void stop() {
            calls.add("stop");
        }
    }

    @Test
    public void compoundNodeStopsAtANullAndPassesActionsOn() throws Exception {
        Member first = new Member();
        Member last = new Member();
        // The regex filter in the middle drops "b", so last never sees it, while first sees both
        // events.
        CompoundNode compound = new CompoundNode(first, new RegexStaticFilter("a"), last);
        assertNull(data(compound, "b"));
        assertEquals("a", data(compound, "a"));
        assertTrue(compound.performAction(Activatable.Action.Start));
        // Starting an already started compound reports false and adds no second start to either
        // member.
        assertFalse(compound.performAction(Activatable.Action.Start));
        assertTrue(compound.performAction(Activatable.Action.Stop));
        assertEquals(Arrays.asList("handle b", "handle a", "start", "stop"), first.calls);
        assertEquals(Arrays.asList("handle a", "start", "stop"), last.calls);
        assertEquals(Activatable.State.Stopped, compound.getCurrentState());
    }

    @Test
    public void selectFirstNodeTakesTheFirstResultOrFailsWhenItMust() throws Exception {
        // "ab" matches both patterns and "c" matches neither, which gives the selected case and
        // the no-candidate case.
        Node<?, ?>[] candidates = {new RegexStaticFilter("a.*"), new RegexStaticFilter(".*b")};
        assertEquals("ab", data(new SelectFirstNode(candidates), "ab"));
        assertNull(data(new SelectFirstNode(candidates), "c"));
        try {
            // The true flag turns the no-candidate case from a null result into an
            // IllegalArgumentException.
            data(new SelectFirstNode(true, candidates), "c");
            fail("mustSelect refuses an event that no candidate takes");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void printNodesAndCompletenessCheck() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // The map has a but not b. The check built with a and b passes it on, the one built with
        // only a returns null, and one of the two prints the event, as the last expected line
        // shows.
        Map<String, Object> incomplete = Collections.<String, Object>singletonMap("a", 1);
        try {
            assertEquals("x", data(new PrintNode<String>("> "), "x"));
            assertEquals("y", data(new PrintDataNode("= "), "y"));
            assertEquals(incomplete, data(new CheckCompleteDataFilter("a", "b"), incomplete));
            assertNull(data(new CheckCompleteDataFilter("a"), incomplete));
        } finally {
            System.setOut(out);
        }
        // %n matches the platform line separator that println writes.
        assertEquals(String.format("> Event[data=x, tags={}]%n= y%nCheckCompleteDataStructure Event[data={a=1}, tags={}]%n"),
                printed.toString("UTF-8"));
    }
}
