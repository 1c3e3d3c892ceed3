/*
 * Tests DotGraphExport and ActivityGraphExport, which render Graph objects or GraphWrappers as
 * Graphviz DOT text, and tests that a GraphWrapper survives a round trip through XML. Each test
 * gets its own Recorder, its bridge source and an empty Graph from the instance fields. Node ids
 * in the expected text come from NodeWrapper through id(). attributes() and assertHas() find a
 * statement by its leading name and check only for fragments, so the tests do not depend on the
 * order of attributes.
 */
package net.sf.draberia.fts.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.engine.jmx.GraphWrapper;
import net.sf.draberia.fts.engine.jmx.NodeWrapper;
import net.sf.draberia.fts.marks.SourceMark;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;
import net.sf.draberia.fts.nodes.filter.TagFilter;
import net.sf.draberia.fts.nodes.fusion.FusionSourceTagNode;
import net.sf.draberia.fts.nodes.fusion.TaggedFusionNode;

import nu.xom.Element;

public class ExportTest {

    private final Recorder r = new Recorder();
    private final Source<String> src = r.bridge.getSource();
    private final Graph g = new Graph();

    private static int id(Node<?, ?> n) {
        // The number a NodeWrapper gives for a node is the identifier the exports print for it.
        return new NodeWrapper(n).getId();
    }

    @Test
    public void dotHasADigraphPerGraphWithNodesAndEdges() {
        Node<String, String> a = r.node("a");
        g.connect(src, a);
        DotGraphExport dot = new DotGraphExport();
        dot.addGraph("first", g);
        // A Graph and its wrap() render the same statements, so the second block differs from the
        // first only in the digraph name.
        dot.addGraph("second", g.wrap());
        String text = dot.getDotString();
        // Each block starts with a newline and lists the source declaration, labelled with its
        // toString, then the edge, then the target's label, then the closing brace.
        String one = "\ndigraph first {\n" + id(src) + " [label=\"Node[name=Bridge-Source]\"];\n"
                + id(src) + " -> " + id(a) + ";\n" + id(a) + " [label=\"a\"];\n}\n";
        assertEquals(one + one.replace("first", "second"), text);
    }

    /** The attributes of the statement that declares name, or of the edge name -> to. */
    private static String attributes(String text, String name) {
        // Matching on the name followed by " [" keeps "5" from matching a line "51 [...", and an
        // edge such as "3 -> 7" is found by passing the whole "3 -> 7" as the name.
        for (String line : text.split("\n")) {
            if (line.startsWith(name + " [")) {
                return line;
            }
        }
        // When nothing matches, the error carries the whole text, so the failure shows what was
        // drawn.
        throw new AssertionError(name + " not declared in " + text);
    }

    private static void assertHas(String text, String name, String... attributes) {
        String line = attributes(text, name);
        for (String a : attributes) {
            assertTrue(line, line.contains(a));
        }
    }

    @Test
    public void activityStyleDrawsFiltersFusesSplitsAndJoins() throws Exception {
        TagFilter<String> filter = new TagFilter<String>("k", "v");
        TaggedFusionNode fuse = new TaggedFusionNode();
        FusionSourceTagNode<String> one = new FusionSourceTagNode<String>("one");
        FusionSourceTagNode<String> two = new FusionSourceTagNode<String>("two");
        Node<Object, Object> join = r.node("join");
        // The source feeds a tag filter that splits into two FusionSourceTagNodes, which are fused
        // and joined with a direct edge from the source; the join then feeds the bridge sink.
        g.connect(src, filter);
        g.connect(filter, one).connect(fuse);
        g.connect(filter, two).connect(fuse);
        g.connect(fuse, join);
        g.connect(src, join);
        g.connect(join, (Node) r.bridge.getSink());
        ActivityGraphExport activity = new ActivityGraphExport();
        activity.addGraph("g", g);
        String text = activity.getDotString();
        // Every activity graph opens with splines turned off and a start circle and an end double
        // circle.
        assertTrue(text, text.startsWith("\ndigraph g {\nsplines=false\nstart[shape=circle, style=filled];\n"
                + "end[shape=doublecircle, style=filled];\n"));
        assertTrue(text, text.contains("\nstart -> " + id(src) + "\n"));
        // A filter is drawn as an unlabelled diamond; its condition appears as the tail label of
        // the edge to a black bar named split plus the filter's id.
        assertHas(text, "" + id(filter), "shape=diamond", "label=\"\"");
        assertHas(text, id(filter) + " -> split" + id(filter), "taillabel=\"[[k == v]]\"");
        assertHas(text, "split" + id(filter), "shape=rect", "fillcolor=black");
        assertHas(text, "" + id(fuse), "shape=rect", "fillcolor=black");
        // The fusion is a black bar, and its edge to the join is labelled with the fusion's class
        // name.
        assertHas(text, id(fuse) + " -> " + id(join), "taillabel=\"TaggedFusionNode\"");
        // The join has two incoming edges, so it is drawn as a merge diamond followed by an edge
        // to a box named real plus its id that carries the node's own label.
        assertHas(text, "" + id(join), "shape=diamond");
        assertTrue(text, text.contains("\n" + id(join) + " -> real" + id(join) + "\n"));
        assertHas(text, "real" + id(join), "shape=box", "label=\"join\"");
        assertHas(text, "" + id(one), "shape=box", "label=\"FusionSourceTagNode[tag=one]\"");
        // The sink has a single incoming edge here, so the end edge starts at the sink itself.
        assertTrue(text, text.contains("\n" + id(r.bridge.getSink()) + " -> end\n"));
    }

    @Test
    public void joinedSinkEndsFromItselfNotFromTheJoin() {
        Node<String, Void> sink = r.bridge.getSink();
        // Here the sink has two incoming edges, so it gets a merge diamond and a real box, and the
        // end edge must start at the real box.
        g.connect(src, r.node("a")).connect(sink);
        g.connect(src, r.node("b")).connect(sink);
        ActivityGraphExport activity = new ActivityGraphExport();
        activity.addGraph("g", g);
        assertTrue(activity.getDotString().contains("\nreal" + id(sink) + " -> end\n"));
    }

    @Test
    public void unconnectedSourceIsDrawnByBothExports() {
        Node<String, String> lonely = r.node("lonely");
        g.connect(src, r.node("a"));
        // Marking lonely as a source makes both exports declare it even though no edge touches it.
        g.mark(new SourceMark(src));
        g.mark(new SourceMark(lonely));
        ActivityGraphExport activity = new ActivityGraphExport();
        activity.addGraph("g", g);
        assertHas(activity.getDotString(), "" + id(lonely), "label=\"lonely\"");
        DotGraphExport dot = new DotGraphExport();
        dot.addGraph("g", g);
        assertHas(dot.getDotString(), "" + id(lonely), "label=\"lonely\"");
    }

    @Test
    public void graphWrapperSurvivesAnXmlRoundTrip() {
        RegexStaticFilter filter = new RegexStaticFilter("x");
        g.connect(src, filter).connect(r.node("a")).connect(r.bridge.getSink());
        GraphWrapper before = g.wrap();
        Element xml = before.toElement();
        GraphWrapper after = GraphWrapper.fromXML(xml);
        // Sources and sinks are compared as sets, so the order in which they come back does not
        // matter.
        assertEquals(new HashSet<>(before.getSourceNodes()), new HashSet<>(after.getSourceNodes()));
        assertEquals(new HashSet<>(before.getSinkNodes()), new HashSet<>(after.getSinkNodes()));
        for (NodeWrapper n : before.getSourceNodes()) {
            assertEquals(before.getEmergents(n), after.getEmergents(n));
        }
        NodeWrapper f = new NodeWrapper(filter);
        // Going forward from the filter and then back through getIncidents must reach a wrapper
        // equal to one built from the live filter.
        NodeWrapper back = after.getIncidents(after.getEmergents(f).iterator().next()).iterator().next();
        assertEquals(f, back);
        // The restored wrapper keeps the class name, the toString text, the filter flag, the
        // node-kind flags and the annotation check.
        assertEquals(RegexStaticFilter.class.getName(), back.getOriginalClass());
        assertEquals(f.getOriginalToString(), back.getOriginalToString());
        assertTrue(back.isFilterNode() && !back.isTransformNode() && !back.isSource() && !back.isSink());
        assertTrue(back.isAnnotationPresent(net.sf.draberia.fts.annotations.NodeName.class));
        assertTrue(after.getSinkNodes().iterator().next().isSink());
        // Serialising the restored wrapper gives exactly the same XML.
        assertEquals(xml.toXML(), after.toElement().toXML());
    }
}
