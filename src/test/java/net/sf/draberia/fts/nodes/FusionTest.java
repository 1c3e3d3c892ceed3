/*
 * Tests fusion nodes, which combine events arriving from several named inputs into one pair or
 * map. The first test runs PairFusion in a started graph fed by two recorders. The other tests
 * feed nodes directly: from() tags an event with a fusion name in the same way a
 * FusionSourceTagNode does, and fuse() passes it to a fusion node and returns the emitted data or
 * null. The tests cover when each node emits, which values it keeps after emitting, and how
 * association ids are checked.
 */
package net.sf.draberia.fts.nodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.fusion.CountingTaggedFusionNode;
import net.sf.draberia.fts.nodes.fusion.FusionSourceTagNode;
import net.sf.draberia.fts.nodes.fusion.NumberDistanceAssociationFilter;
import net.sf.draberia.fts.nodes.fusion.OnceOnlyPairFusion;
import net.sf.draberia.fts.nodes.fusion.PairFusion;
import net.sf.draberia.fts.nodes.fusion.RequiredNamesTaggedFusionNode;
import net.sf.draberia.fts.nodes.fusion.TaggedFusionNode;
import net.sf.draberia.fts.nodes.fusion.TimestampAssociationTransform;

public class FusionTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    @Test
    @SuppressWarnings("unchecked")
    public void pairFusionJoinsTheLatestOfTwoTaggedStreams() throws Exception {
        Recorder left = new Recorder();
        Recorder right = new Recorder();
        PairFusion<String, String> fusion = new PairFusion<String, String>();
        Graph g = new Graph();
        // Each side reaches the same fusion node through its own tagging node, and the fused pair
        // goes on to the left recorder's node named out.
        g.connect(left.bridge.getSource(), fusion.getTagFirst()).connect(fusion).connect(left.node("out"));
        g.connect(right.bridge.getSource(), fusion.getTagSecond()).connect(fusion);
        engines.start(g);
        left.push("l");
        right.push("r");
        // A single output appears only after both sides have sent data, and it pairs the latest
        // value from each side.
        assertEquals(Arrays.asList("out=Pair[first=l, second=r]"), left.await(1));
    }

    private static Event<? extends Object> from(String fusionName, Object data) throws Exception {
        return new FusionSourceTagNode<Object>(fusionName).handleEvent(new DefaultEvent<Object>(data));
    }

    private static Object fuse(Node<Object, ?> fusion, String fusionName, Object data) throws Exception {
        Event<?> out = fusion.handleEvent(from(fusionName, data));
        return out == null ? null : out.getData();
    }

    @Test
    public void onceOnlyPairFusionWaitsForBothSidesAgain() throws Exception {
        PairFusion<Object, Object> plain = new PairFusion<Object, Object>("a", "b");
        OnceOnlyPairFusion<Object, Object> once = new OnceOnlyPairFusion<Object, Object>("a", "b");
        // For both nodes, the first side alone emits nothing; once the second side arrives the
        // pair (1, 2) is emitted, without a fusion.id tag.
        for (PairFusion<Object, Object> f : Arrays.asList(plain, once)) {
            assertNull(f.handleEvent(f.getTagFirst().handleEvent(new DefaultEvent<Object>(1))));
            Event<? extends Pair<Object, Object>> pair = f.handleEvent(f.getTagSecond().handleEvent(new DefaultEvent<Object>(2)));
            assertEquals(Pair.create(1, 2), pair.getData());
            assertNull(pair.getTag("fusion.id"));
        }
        // The plain fusion keeps 2 as its second value, so a new first value of 3 gives (3, 2);
        // the once-only fusion cleared both sides when it emitted, so it waits again.
        assertEquals(Pair.create(3, 2), plain.handleEvent(plain.getTagFirst().handleEvent(new DefaultEvent<Object>(3))).getData());
        assertNull(once.handleEvent(once.getTagFirst().handleEvent(new DefaultEvent<Object>(3))));
    }

    @Test
    public void taggedFusionMapsTheLatestDataPerName() throws Exception {
        TaggedFusionNode fusion = new TaggedFusionNode();
        fuse(fusion, "one", 0);
        // A later value for the name one replaces the earlier 0, so the emitted map holds 1 for
        // one and 2 for two.
        fuse(fusion, "one", 1);
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("one", 1);
        expected.put("two", 2);
        Event<? extends Map<String, Object>> out = fusion.handleEvent(from("two", 2));
        assertEquals(expected, out.getData());
        // The fuse-name tag is not carried on the emitted map event.
        assertNull(out.getTag(TaggedFusionNode.MAP_FUSE_NAME));
    }

    @Test
    public void countingAndRequiredNamesFusionWaitAndClearOnlyWhenOnceOnly() throws Exception {
        CountingTaggedFusionNode counting = new CountingTaggedFusionNode(2);
        // With a count of 2, two events from a alone emit nothing and b completes the count; after
        // emitting, the node is cleared, so a alone waits again.
        assertNull(fuse(counting, "a", 1));
        assertNull(fuse(counting, "a", 2));
        assertNotNull(fuse(counting, "b", 3));
        assertNull(fuse(counting, "a", 4));
        CountingTaggedFusionNode countingKept = new CountingTaggedFusionNode(2, false);
        fuse(countingKept, "a", 1);
        fuse(countingKept, "b", 2);
        // With false passed, the collected values are kept after emitting, so the next event emits
        // at once.
        assertNotNull(fuse(countingKept, "a", 3));

        RequiredNamesTaggedFusionNode required = new RequiredNamesTaggedFusionNode(Arrays.asList("a", "b"));
        assertNull(fuse(required, "a", 1));
        // c is not a required name, so it does not complete the set; only b does.
        assertNull(fuse(required, "c", 2));
        assertNotNull(fuse(required, "b", 3));
        assertNull(fuse(required, "a", 4));
        RequiredNamesTaggedFusionNode requiredKept = new RequiredNamesTaggedFusionNode(Arrays.asList("a", "b"), false);
        fuse(requiredKept, "a", 1);
        fuse(requiredKept, "b", 2);
        assertNotNull(fuse(requiredKept, "a", 3));
    }

    @Test
    public void numberDistanceFilterChecksTheFusedAssociationIds() throws Exception {
        TaggedFusionNode fusion = new TaggedFusionNode();
        TimestampAssociationTransform stamp = new TimestampAssociationTransform();
        NumberDistanceAssociationFilter near = new NumberDistanceAssociationFilter(1000);
        fusion.handleEvent(stamp.handleEvent(from("a", 1)));
        // Events stamped one right after the other get association ids well within 1000 of each
        // other, so the fused map passes.
        assertNotNull(near.handleEvent(fusion.handleEvent(stamp.handleEvent(from("b", 2)))));

        TaggedFusionNode far = new TaggedFusionNode();
        // Association ids of 100 and 2000 differ by 1900, which is more than 1000, so the fused
        // map is dropped.
        far.handleEvent(from("a", 1).addTags(Pair.<String, Object>create(TaggedFusionNode.MAP_FUSE_ASSOCIATION_ID, 100L)));
        assertNull(near.handleEvent(far.handleEvent(
                from("b", 2).addTags(Pair.<String, Object>create(TaggedFusionNode.MAP_FUSE_ASSOCIATION_ID, 2000L)))));
        // An event that did not come from a fusion node is dropped.
        assertNull(near.handleEvent(from("c", 3)));
    }
}
