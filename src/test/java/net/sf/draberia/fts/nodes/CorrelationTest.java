/*
 * Tests nodes that pair a result with the request it answers. SourceTagCorrelator matches results
 * by the tag that TaggingEventFactory events carry. CorrelatorNode completes the future of a
 * request whose configured tag equals the result's tag. WrapAroundCorrelatorNode sends pushed
 * values through a graph and completes a future for each. The RunningEngines rule starts engines
 * for the tests that need a running graph; the other tests call handleEvent directly.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.TaggingEventFactory;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.correlation.CorrelatableFuture;
import net.sf.draberia.fts.nodes.correlation.CorrelatorNode;
import net.sf.draberia.fts.nodes.correlation.FutureCorrelatableNode;
import net.sf.draberia.fts.nodes.correlation.SourceTagCorrelator;
import net.sf.draberia.fts.nodes.correlation.WrapAroundCorrelatorNode;
import net.sf.draberia.fts.nodes.source.AbstractSource;
import net.sf.draberia.fts.nodes.transform.FutureGetNode;
import net.sf.draberia.fts.nodes.transform.SingletonListTransform;

public class CorrelationTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    @Test
    public void sourceTagCorrelatorReturnsTheResultForTheRequest() throws Exception {
        Recorder r = new Recorder();
        SourceTagCorrelator<Object> correlator = SourceTagCorrelator.createBlockingCorrelator(Object.class);
        Graph g = new Graph();
        // SingletonListTransform wraps the data in a list, so the result that reaches the
        // correlator for "x" is the list ["x"].
        g.connect(r.bridge.getSource(), new SingletonListTransform<String>()).connect(correlator);
        engines.start(g);
        Event<String> other = new TaggingEventFactory().createNewEvent("other");
        Event<String> request = new TaggingEventFactory().createNewEvent("x");
        // The request enters through the bridge's sink and reaches the graph through the bridge's
        // source, keeping its correlation tag on the way.
        r.bridge.getSink().push(request);
        assertEquals(java.util.Arrays.asList("x"), correlator.waitForResult(request, 5, TimeUnit.SECONDS));
        // The event named other is never sent, so waiting 10 ms for it returns null.
        assertNull(correlator.waitForResult(other, 10, TimeUnit.MILLISECONDS));
    }

    @Test
    public void nonblockingCorrelatorKeepsAResultUntilAsked() throws Exception {
        SourceTagCorrelator<String> correlator = SourceTagCorrelator.createNonblockingCorrelator(String.class);
        Event<String> request = new TaggingEventFactory().createNewEvent("x");
        // createDerived keeps the request's tag, so the nonblocking correlator stores this result
        // until waitForResult asks for it.
        correlator.handleEvent(request.createDerived("result"));
        assertEquals("result", correlator.waitForResult(request));
        try {
            // An event created without the factory lacks the event.uuid tag, and the correlator
            // refuses it with IllegalArgumentException.
            correlator.handleEvent(new DefaultEvent<String>("untagged"));
            throw new AssertionError("an event without event.uuid must be refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void correlatorNodeCompletesTheFutureOfTheMatchingRequest() throws Exception {
        CorrelatorNode correlator = new CorrelatorNode();
        // FutureCorrelatableNode drops an event that lacks the tag it was built with.
        assertNull(new FutureCorrelatableNode<String>("id").handleEvent(new DefaultEvent<String>("untagged")));
        Event<String> request = new DefaultEvent<String>("request").addTags(Pair.<String, Object>create("id", 1));
        // The correlator registers the request's future and emits nothing for it.
        assertNull(correlator.handleEvent(new FutureCorrelatableNode<String>("id").handleEvent(request)));
        Pair<String, Object> otherId = Pair.create("id", 2);
        // No request is waiting for id 2, so this result is dropped.
        assertNull(correlator.handleEvent(new DefaultEvent<String>("other").addTags(otherId)));
        // A result tagged with id 1 completes the waiting future, and the event carrying that
        // future is emitted.
        Event<CorrelatableFuture<Object>> done = correlator.handleEvent(
                new DefaultEvent<String>("result").addTags(Pair.<String, Object>create("id", 1)));
        assertTrue(done.getData().isDone());
        assertEquals("result", data(new FutureGetNode<Object>(), done.getData()));
        // The request for id 1 is already answered, so a second result with that id finds nothing
        // to complete.
        assertNull(correlator.handleEvent(new DefaultEvent<String>("again").addTags(Pair.<String, Object>create("id", 1))));
    }

    @Test
    public void wrapAroundCorrelatorCompletesEveryPushedFuture() throws Exception {
        final BlockingQueue<Event<Object>> queue = new LinkedBlockingQueue<Event<Object>>();
        WrapAroundCorrelatorNode correlator = new WrapAroundCorrelatorNode(queue);
        Graph g = new Graph();
        // The correlator puts each pushed value into the same queue that this source blocks on, so
        // every value enters the graph through the source.
        g.connect(new AbstractSource<Object>("queue") {
            @Override
            public Event<Object> next() throws Exception {
                return queue.take();
            }
        }, correlator);
        engines.start(g);
        // 200 round trips in a row must each return a future holding the value that was pushed.
        for (int i = 0; i < 200; i++) {
            Future<?> result = correlator.push(i);
            assertEquals(i, result.get(5, TimeUnit.SECONDS));
        }
    }
}
