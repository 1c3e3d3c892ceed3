/*
 * Adds one fixed name/value tag to every event through addTags.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.UUID;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;

@NodeName("Tag")
@Transform
public class TaggingNode<T> implements Node<T,T> {

    private final Pair<String,Object> tag;

    public TaggingNode(String tagName, Object tagValue) {
        this.tag = new Pair<String,Object>(tagName, tagValue);
    }

    public TaggingNode(String tagName) {
        // The UUID is drawn once here, so all events through this node carry the same value.
        // RandomTaggingNode draws a new one for each event.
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
