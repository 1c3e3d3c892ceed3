/*
 * Tests the filter nodes, which either pass an event on or return null to drop it. One test runs a
 * filter inside a started graph through the RunningEngines rule. The others call nodes directly
 * through Recorder's data() and handle() helpers, or call handleEvent on tagged DefaultEvents.
 * Together the tests cover regex, comparison, map, type, negation, tag, pair, tag-change, periodic
 * and triggered-delay filters.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static net.sf.draberia.fts.Recorder.handle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.DefaultEvent;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.filter.Else;
import net.sf.draberia.fts.nodes.filter.GreaterThanPairFilter;
import net.sf.draberia.fts.nodes.filter.GreaterThanStaticFilter;
import net.sf.draberia.fts.nodes.filter.MapBooleanFilter;
import net.sf.draberia.fts.nodes.filter.NotFilter;
import net.sf.draberia.fts.nodes.filter.PeriodicFilter;
import net.sf.draberia.fts.nodes.filter.RegexStaticFilter;
import net.sf.draberia.fts.nodes.filter.TagChangedFilter;
import net.sf.draberia.fts.nodes.filter.TagFilter;
import net.sf.draberia.fts.nodes.filter.TypeFilter;
import net.sf.draberia.fts.nodes.pair.MatchFirstFilter;
import net.sf.draberia.fts.nodes.time.TriggeredDelayFilter;

public class FilterTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    @Test
    public void filterDropsEventsInARunningGraph() throws Exception {
        Recorder r = new Recorder();
        Graph g = new Graph();
        // The recorder node after the filter records each event it receives as its name, "=", and
        // the data.
        g.connect(r.bridge.getSource(), new RegexStaticFilter("k.*")).connect(r.node("kept"));
        engines.start(g);
        r.push("drop", "keep");
        // "drop" does not match k.*, so only "keep" reaches the recorder.
        assertEquals(Arrays.asList("kept=keep"), r.await(1));
    }

    @Test
    public void regexMatchesWholeOrFinds() throws Exception {
        // By default the whole input must match; with the second argument true, a match anywhere
        // in "xaby" is enough.
        assertNull(data(new RegexStaticFilter("ab"), "xaby"));
        assertEquals("xaby", data(new RegexStaticFilter("ab", true), "xaby"));
        assertEquals("ab", data(new RegexStaticFilter("ab"), "ab"));
    }

    @Test
    public void greaterThanIsStrict() throws Exception {
        // Equal values are dropped and only a larger value passes; the pair filter passes when its
        // first element is the greater one.
        assertNull(data(new GreaterThanStaticFilter<Integer>(10), 10));
        assertEquals(11, data(new GreaterThanStaticFilter<Integer>(10), 11));
        assertNotNull(data(new GreaterThanPairFilter<Integer>(), Pair.create(5, 3)));
        assertNull(data(new GreaterThanPairFilter<Integer>(), Pair.create(3, 3)));
    }

    @Test
    public void mapBooleanFilterNeedsEveryListedKeyTrue() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("a", true);
        map.put(MapBooleanFilter.KEY_BOOLEAN, true);
        // The filter built without arguments passes this map, in which KEY_BOOLEAN is true.
        assertNotNull(data(new MapBooleanFilter(), map));
        // In "a, ,b" the blank entry does not count as a key, so only the missing b makes this
        // fail; once b is true, the next check passes.
        assertNull(data(new MapBooleanFilter("a, ,b"), map));
        map.put("b", true);
        assertNotNull(data(new MapBooleanFilter("a, ,b"), map));
        map.put("b", false);
        // A listed key that is false drops the map.
        assertNull(data(new MapBooleanFilter("a,b"), map));
    }

    @Test
    public void typeNotTagAndMatchFirstFilters() throws Exception {
        // The type can be given as a class or as a class name; the String "1" is not a Number.
        assertEquals(1, data(new TypeFilter(Number.class), 1));
        assertNull(data(new TypeFilter("java.lang.Number"), "1"));
        // Else passes "x", so its negation drops it; RegexStaticFilter("y") drops "x", so its
        // negation passes it.
        assertNull(data(new NotFilter<Object>(new Else<Object>()), "x"));
        assertEquals("x", data(new NotFilter<String>(new RegexStaticFilter("y")), "x"));

        TagFilter<String> tagged = new TagFilter<String>("k", 1);
        // Data without tags has no k tag and is dropped.
        assertNull(handle(tagged, "x"));
        assertNotNull(tagged.handleEvent(new DefaultEvent<String>("x").addTags(Pair.<String, Object>create("k", 1))));
        // The tag value is compared by equality, so the Long 1L does not match the Integer 1.
        assertNull(tagged.handleEvent(new DefaultEvent<String>("x").addTags(Pair.<String, Object>create("k", 1L))));

        assertNotNull(data(new MatchFirstFilter<Object>("a"), Pair.create("a", 1)));
        // A pair with a null first element does not match "a".
        assertNull(data(new MatchFirstFilter<Object>("a"), Pair.create(null, 1)));
    }

    @Test
    public void tagChangedPassesOnlyChanges() throws Exception {
        TagChangedFilter changed = new TagChangedFilter("k");
        // An event without the k tag is dropped.
        assertNull(changed.handleEvent(new DefaultEvent<Object>("untagged")));
        String[] values = {"a", "a", "b", "a"};
        boolean[] passed = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            passed[i] = changed.handleEvent(new DefaultEvent<Object>(i).addTags(Pair.<String, Object>create("k", values[i]))) != null;
        }
        // Tracing a, a, b, a: the first a passes, the repeated a is dropped, b differs from a, and
        // the last a differs from b.
        assertTrue(Arrays.equals(new boolean[] {true, false, true, true}, passed));
    }

    @Test
    public void periodicFilterPassesTheFirstAtOnce() throws Exception {
        // With a 60 s period, the first event passes at once and the second, which arrives within
        // that period, is dropped.
        PeriodicFilter periodic = new PeriodicFilter(60000);
        assertNotNull(data(periodic, "first"));
        assertNull(data(periodic, "second"));
    }

    @Test
    public void triggeredDelayHonoursTheEventsOwnTimeout() throws Exception {
        TriggeredDelayFilter delay = new TriggeredDelayFilter(60000L);
        Map<String, Object> map = new HashMap<String, Object>();
        // A map without a trigger time passes.
        assertNotNull(data(delay, map));
        map.put(TriggeredDelayFilter.KEY_TRIGGER, System.currentTimeMillis() - 1000);
        // The trigger was 1 s ago, which is short of the default 60 s timeout, so the map is
        // dropped.
        assertNull(data(delay, map));
        map.put(TriggeredDelayFilter.KEY_TIMEOUT, 500L);
        // The map's own 500 ms timeout overrides the default, and 1 s has passed, so the map
        // passes.
        assertNotNull(data(delay, map));
    }
}
