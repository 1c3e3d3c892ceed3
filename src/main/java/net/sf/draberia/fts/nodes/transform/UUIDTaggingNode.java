/*
 * Adds one UUID-valued tag to every event, with the value fixed per node. The value is given
 * directly, derived from a string, or random.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.UUID;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("UUIDTag")
public class UUIDTaggingNode implements Node {

    private final Pair<String,Object> tag;

    public UUIDTaggingNode(String tagName, UUID tagValue) {
        this.tag = new Pair<String,Object>(tagName, tagValue);
    }

    public UUIDTaggingNode(String tagName, String tagValue) {
        // Builds a name-based UUID from the string's bytes in the platform default charset, so
        // equal strings produce equal tags; for example, two nodes built with "x" tag alike.
        this(tagName, UUID.nameUUIDFromBytes(tagValue.getBytes()));
    }

    public UUIDTaggingNode(String tagName) {
        this(tagName, UUID.randomUUID());
    }

    public Event handleEvent(Event input) throws Exception {
        return input.addTags(tag);
    }

    @Override
    public String toString() {
        return "[" + tag.first + " := " + tag.second + "]";
    }
}
