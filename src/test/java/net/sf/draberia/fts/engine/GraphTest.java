/*
 * Builds graphs from Recorder pass-through nodes and checks only their structure, with no engine
 * running. The tests cover edges from chained connectors, links made by emit and receive marks
 * when graphs are merged or added, the source, sink and initializer sets, and reference-counted
 * disconnect as seen by an observer.
 */
package net.sf.draberia.fts.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.marks.InitializerMark;
import net.sf.draberia.fts.marks.SinkMark;
import net.sf.draberia.fts.marks.SourceMark;

public class GraphTest {

    private final Recorder r = new Recorder();
    private final Node<String, String> a = r.node("a"), b = r.node("b"), c = r.node("c"), d = r.node("d");

    private static List<Node<?, ?>> list(Iterator<Node<?, ?>> i) {
        List<Node<?, ?>> l = new ArrayList<Node<?, ?>>();
        i.forEachRemaining(l::add);
        return l;
    }

    @Test
    public void chainedConnectBuildsAPath() {
        Graph g = new Graph();
        Graph copy = g.getConnector(a).connect(b).connect(c).getGraph();
        for (Graph x : Arrays.asList(g, copy)) {
            assertEquals(Arrays.asList(b), list(x.getEmergents(a)));
            assertEquals(Arrays.asList(c), list(x.getEmergents(b)));
            assertEquals(Arrays.asList(b), list(x.getIncidents(c)));
            // a has no incoming edge and c no outgoing one, which makes them the only source and
            // the only sink.
            assertEquals(Collections.singleton(a), new HashSet<>(x.getSourceNodes()));
            assertEquals(Collections.singleton(c), new HashSet<>(x.getSinkNodes()));
        }
    }

    @Test
    public void typeMarksJoinGraphsOnMergeAndAdd() {
        Graph emitter = new Graph();
        emitter.getConnector(a).connect(b).emit(String.class);
        Graph receiver = new Graph();
        receiver.getConnector(c).receive(String.class).connect(d);
        Graph merged = Graph.merge(emitter, receiver);
        // merge links b, which emits String, to c, which receives String; a stays the only source
        // since c now has an incoming edge.
        assertEquals(Arrays.asList(c), list(merged.getEmergents(b)));
        assertEquals(Collections.singleton(a), new HashSet<>(merged.getSourceNodes()));

        Node<Object, Object> o = r.node("o");
        Graph other = new Graph();
        other.getConnector(o).receive(Object.class);
        emitter.add(other);
        // A receiver of Object takes b's String events. b's only emergent is o, so the earlier
        // merge left emitter without the link to c.
        assertEquals(Arrays.asList(o), list(emitter.getEmergents(b)));
    }

    @Test
    public void typeMarksStayApartAcrossScopesAndIncompatibleTypes() {
        Graph scoped = new Graph();
        scoped.getConnector(a).emit("x", String.class);
        Graph otherScope = new Graph();
        otherScope.getConnector(b).receive("y", String.class);
        assertFalse(Graph.merge(scoped, otherScope).getEmergents(a).hasNext());

        Graph sameScope = new Graph();
        sameScope.getConnector(b).receive("x", String.class);
        assertTrue(Graph.merge(scoped, sameScope).getEmergents(a).hasNext());

        Node<Object, Object> o = r.node("o");
        Graph general = new Graph();
        general.getConnector(o).emit(Object.class);
        Graph narrow = new Graph();
        narrow.getConnector(c).receive(String.class);
        // An Object emitter is not linked to a String receiver, so links go only from an emitted
        // type to a receiver of that type or a wider one.
        assertFalse(Graph.merge(general, narrow).getEmergents(o).hasNext());
    }

    @Test
    public void sourcesSinksAndInitializers() {
        Graph g = new Graph();
        g.connect(d, a);
        g.connect(a, b);
        g.mark(new InitializerMark(d));
        // d is marked as an initializer, so a counts as a source although d feeds it, and d itself
        // is no source.
        assertTrue(g.isSource(a));
        assertFalse(g.isSource(d));
        assertEquals(Collections.singleton(a), new HashSet<>(g.getSourceNodes()));
        assertEquals(Collections.singleton(d), new HashSet<>(g.getInitializerNodes()));

        g.mark(new SourceMark(b));
        // A SourceMark leaves only b as source, while the SinkMark on the unconnected c adds it
        // beside b, which has no outgoing edge.
        assertEquals(Collections.singleton(b), new HashSet<>(g.getSourceNodes()));
        g.mark(new SinkMark(c));
        assertEquals(new HashSet<>(Arrays.asList(b, c)), new HashSet<>(g.getSinkNodes()));
    }

    @Test
    public void disconnectCountsReferencesAndObserversHearEachChange() {
        final List<String> calls = new ArrayList<String>();
        Graph g = new Graph();
        g.addObserver(new GraphObserver() {
            public void nodeAdded(Node<?, ?> n) { calls.add("+" + n); }
            public void nodeRemoved(Node<?, ?> n) { calls.add("-" + n); }
            public void edgeAdded(Node<?, ?> from, Node<?, ?> to) { calls.add("+" + from + to); }
            public void edgeRemoved(Node<?, ?> from, Node<?, ?> to) { calls.add("-" + from + to); }
        });
        g.connect(a, b);
        g.connect(a, b);
        g.connect(b, c);
        g.disconnect(a, b);
        // The edge from a to b was connected twice, so the first disconnect leaves it in place.
        assertTrue(g.getEmergents(a).hasNext());
        g.disconnect(a, b);
        assertFalse(g.getEmergents(a).hasNext());
        // Each connect reports the edge before any node it adds, so the second connect of a to b
        // yields just +ab. Each disconnect reports -ab, even the first one that keeps the edge.
        // The last disconnect then removes a, which has no edges left, while b stays because of
        // its edge to c.
        assertEquals(Arrays.asList("+ab", "+a", "+b", "+ab", "+bc", "+c", "-ab", "-ab", "-a"), calls);
    }
}
