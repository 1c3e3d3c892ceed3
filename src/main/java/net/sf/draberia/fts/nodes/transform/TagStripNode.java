package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

/**
 * Remove a tag from the Event object and pass through everything else
 *
 */
public class TagStripNode<T> implements Node<T,T> {

    private final String tagName;

    /**
     * The tagValue argument is ignored; the tag is removed whatever its value.
     */
    public TagStripNode(String tagName, String tagValue) {
        this.tagName = tagName;
    }

    public Event handleEvent(Event input) throws Exception {
        return input.removeTags(tagName);
    }

    @Override
    public String toString() {
        return "TagStrip";
    }
}
