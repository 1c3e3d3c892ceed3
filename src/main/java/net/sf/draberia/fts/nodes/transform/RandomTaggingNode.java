/*
 * Adds a tag under the configured name that holds a fresh random UUID for every event, so each
 * event gets a different value. TaggingNode's one-argument constructor differs: its UUID is fixed
 * per node.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.UUID;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;

/**
 * Tag the input event with a random UUID
 *
 */
@NodeName("RandomTag")
@Transform
public class RandomTaggingNode implements Node {

    private final String tagName;

    public RandomTaggingNode(String tagName) {
        this.tagName = tagName;
    }

    public Event handleEvent(Event input) throws Exception {
        return input.addTags(new Pair<String, UUID>(tagName, UUID.randomUUID()));
    }
}
