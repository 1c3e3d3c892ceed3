/*
 * Tests the nodes that tag, strip, map and reshape event data. Most are driven directly through
 * Recorder.data, where only the returned value matters, or Recorder.handle, where the test reads
 * tags from the returned event. One chain runs inside an engine started by the RunningEngines
 * rule. Each test builds its inputs inline, so no state is shared between tests beyond that rule.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static net.sf.draberia.fts.Recorder.handle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;
import net.sf.draberia.fts.nodes.map.CopyMap;
import net.sf.draberia.fts.nodes.pair.TakeFirstTransform;
import net.sf.draberia.fts.nodes.pair.TakeSecondTransform;
import net.sf.draberia.fts.nodes.transform.ConcatenateLists;
import net.sf.draberia.fts.nodes.transform.EqualsTransform;
import net.sf.draberia.fts.nodes.transform.GenericInplaceArrayProcessor;
import net.sf.draberia.fts.nodes.transform.GenericListProcessor;
import net.sf.draberia.fts.nodes.transform.MapTransformNode;
import net.sf.draberia.fts.nodes.transform.RandomTaggingNode;
import net.sf.draberia.fts.nodes.transform.SingletonListTransform;
import net.sf.draberia.fts.nodes.transform.StaticTransform;
import net.sf.draberia.fts.nodes.transform.TagMatchStripNode;
import net.sf.draberia.fts.nodes.transform.TagStripNode;
import net.sf.draberia.fts.nodes.transform.TaggingNode;
import net.sf.draberia.fts.nodes.transform.TakeKeyTransform;
import net.sf.draberia.fts.nodes.transform.UUIDTaggingNode;
import net.sf.draberia.fts.nodes.transform.list.ListAddTransform;
import net.sf.draberia.fts.nodes.transform.list.ListClearTransform;
import net.sf.draberia.fts.nodes.transform.list.ListCollectorNode;
import net.sf.draberia.fts.nodes.transform.list.StaticListInsertTransform;
import net.sf.draberia.fts.nodes.transform.list.TakeLastTransform;
import net.sf.draberia.fts.nodes.transform.list.TakeNth;
import net.sf.draberia.fts.nodes.time.CurrentTimeMillis;

public class TransformTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    @Test
    public void transformsChangeDataAndKeepTagsInARunningGraph() throws Exception {
        Recorder r = new Recorder();
        Graph g = new Graph();
        // The value is tagged, wrapped in a one-element list and taken back out at index 0, so the
        // recorder should see the original x unchanged.
        g.connect(r.bridge.getSource(), new TaggingNode<String>("k", "v")).connect(new SingletonListTransform<String>())
                .connect(new TakeNth<String>(0)).connect(r.node("out"));
        engines.start(g);
        r.push("x");
        assertEquals(Arrays.asList("out=x"), r.await(1));
    }

    @Test
    public void taggingNodesAddFixedOrFreshTags() throws Exception {
        Event<?> tagged = handle(new TaggingNode<Object>("k", "v"), "x");
        assertEquals("v", tagged.getTag("k"));
        // Built with a key only, the node gives two different events equal tag values, while the
        // random node below gives each event a different one.
        TaggingNode<Object> fixed = new TaggingNode<Object>("k");
        assertEquals(handle(fixed, "a").getTag("k"), handle(fixed, "b").getTag("k"));
        RandomTaggingNode random = new RandomTaggingNode("k");
        assertNotEquals(handle(random, "a").getTag("k"), handle(random, "b").getTag("k"));
        // The tag is the name-based UUID of the bytes of "name", so the same name always yields
        // the same value.
        assertEquals(UUID.nameUUIDFromBytes("name".getBytes()), handle(new UUIDTaggingNode("k", "name"), "a").getTag("k"));
    }

    @Test
    public void stripNodesRemoveTags() throws Exception {
        Event<Object> tagged = new DefaultEvent<Object>("x").addTags(Pair.<String, Object>create("k", "v"));
        // The second constructor argument does not block the strip: the tag is removed even though
        // its value is v, not "ignored".
        assertNull(new TagStripNode<Object>("k", "ignored").handleEvent(tagged).getTag("k"));
        assertNull(new TagMatchStripNode("k", "v").handleEvent(tagged).getTag("k"));
        // When the tag value differs from the one given, the match-strip node drops the whole
        // event instead of returning it.
        assertNull(new TagMatchStripNode("k", "w").handleEvent(tagged));
    }

    @Test
    public void mapTransformMapsTheTagValue() throws Exception {
        // The node looks up the event's k tag in its table of outputs, so a tag value of "v"
        // yields "mapped".
        MapTransformNode<Object, String> map = new MapTransformNode<Object, String>("map", "k");
        map.putOutput("v", "mapped");
        assertEquals("mapped", map.handleEvent(new DefaultEvent<Object>("x").addTags(Pair.<String, Object>create("k", "v"))).getData());
        // An event with no k tag yields null rather than an error.
        assertNull(data(map, "x"));
    }

    @Test
    public void genericProcessorsApplyANodePerElement() throws Exception {
        // Elements the filter rejects are left out: b fails a.*, so the result is ab and ac in
        // their input order.
        GenericListProcessor<String, String> matching = new GenericListProcessor<String, String>(new RegexStaticFilter("a.*"));
        assertEquals(Arrays.asList("ab", "ac"), data(matching, Arrays.asList("ab", "b", "ac")));
        GenericListProcessor<String, Object> nulls = new GenericListProcessor<String, Object>(new StaticTransform<Object>(null));
        // A node that always returns null leaves an empty list, not a list of nulls.
        assertEquals(Collections.emptyList(), data(nulls, Arrays.asList("a")));

        Integer[] array = {1, 2};
        Object out = data(new GenericInplaceArrayProcessor<Integer>(new StaticTransform<Integer>(7)), array);
        // The array processor writes each result back into the same array and returns that array.
        assertSame(array, out);
        assertArrayEquals(new Integer[] {7, 7}, array);
    }

    @Test
    public void listNodes() throws Exception {
        Map<String, List<Integer>> lists = new LinkedHashMap<String, List<Integer>>();
        lists.put("a", Arrays.asList(1, 2));
        lists.put("b", Arrays.asList(3));
        // A LinkedHashMap keeps a before b, so the concatenated order is fixed at 1, 2, 3.
        assertEquals(Arrays.asList(1, 2, 3), data(new ConcatenateLists<Integer>(), lists));

        // The same collector receives each list operation in turn. After adding a and c, inserting
        // b at index 1 gives a, b, c, and a clear leaves the list empty.
        ListCollectorNode collector = new ListCollectorNode();
        data(collector, data(new ListAddTransform(), "a"));
        data(collector, data(new ListAddTransform(), "c"));
        assertEquals(Arrays.asList("a", "b", "c"), data(collector, data(new StaticListInsertTransform(1), "b")));
        assertEquals(Collections.emptyList(), data(collector, data(new ListClearTransform(), "any")));

        // Index 2 is past the end of a two-element list, and an empty list has no last element, so
        // both cases give null rather than throwing.
        assertNull(data(new TakeNth<String>(2), Arrays.asList("a", "b")));
        assertEquals("b", data(new TakeNth<String>(1), Arrays.asList("a", "b")));
        assertNull(data(new TakeLastTransform<String>(), Collections.emptyList()));
        assertEquals("b", data(new TakeLastTransform<String>(), Arrays.asList("a", "b")));
    }

    @Test
    public void mapPairAndValueNodes() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("k", "v");
        assertEquals("v", data(new TakeKeyTransform<String>("k"), map));
        // The copy must be equal in content yet a different map object.
        Object copy = data(new CopyMap(), map);
        assertEquals(map, copy);
        assertNotSame(map, copy);
        assertEquals(1, data(new TakeFirstTransform<Integer>(), Pair.create(1, 2)));
        assertEquals(2, data(new TakeSecondTransform<Integer>(), Pair.create(1, 2)));
        assertEquals(true, data(new EqualsTransform<String>("a"), "a"));
        // Comparing against null gives false, not an exception.
        assertEquals(false, data(new EqualsTransform<String>("a"), null));
        // Whatever the input data, the result must be a positive Long.
        assertTrue((Long) data(new CurrentTimeMillis(), "x") > 0);
    }
}
