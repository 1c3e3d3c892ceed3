/*
 * Exercises the tag operations of DefaultEvent and the tags TaggingEventFactory puts on new
 * events, judging each step by the events returned.
 */
package net.sf.draberia.fts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

public class EventTest {

    @Test
    public void tagsAreAddedMergedRemovedAndKeptOnDerivation() {
        Event<String> e = new DefaultEvent<String>("x").addTags(Pair.<String, Object>create("k", 1));
        assertEquals(1, e.getTag("k"));
        try {
            // Adding a key the event already has must throw IllegalStateException rather than
            // overwrite it.
            e.addTags(Pair.<String, Object>create("k", 1));
            fail("a tag that exists must be refused");
        } catch (IllegalStateException expected) {
        }
        // Merging keeps existing values: k stays 1 although the map offers 2.
        Event<String> merged = e.mergeTags(Collections.<String, Object>singletonMap("k", 2));
        assertEquals(1, merged.getTag("k"));
        assertNull(merged.removeTags("k").getTag("k"));
        // Removing the tag from merged leaves e's own tag in place.
        assertEquals(1, e.getTag("k"));

        Event<Integer> derived = e.createDerived(5);
        assertEquals(Integer.valueOf(5), derived.getData());
        assertEquals(e.getTags(), derived.getTags());
    }

    @Test
    public void factoryTagsEachEventWithUuidAndCreationTime() {
        long before = System.currentTimeMillis();
        Event<String> a = new TaggingEventFactory().createNewEvent("a");
        Event<String> b = new TaggingEventFactory().createNewEvent("b");
        assertTrue(a.getTag(TaggingEventFactory.TAG_KEY) instanceof UUID);
        assertNotEquals(a.getTag(TaggingEventFactory.TAG_KEY), b.getTag(TaggingEventFactory.TAG_KEY));
        // The two-part lookup must reach the same value as TAG_KEY.
        assertEquals(a.getTag("uuid", "event"), a.getTag(TaggingEventFactory.TAG_KEY));
        // The timestamp must not precede the time read before the events were made.
        assertTrue((Long) a.getTag(TaggingEventFactory.TIMESTAMP_TAG_KEY) >= before);
    }
}
