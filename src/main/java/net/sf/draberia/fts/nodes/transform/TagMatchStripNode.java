/*
 * Passes only events whose named tag equals a fixed string, and removes that tag from the events
 * that pass.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.Filter;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;

@NodeName("TagMatchStrip")
@Filter
@Transform
public class TagMatchStripNode implements Node {

    private final String tagName;
    private final String tagValue;

    public TagMatchStripNode(String tagName, String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public Event handleEvent(Event input) throws Exception {
        // String equals gives false for a tag value that is not a String. A non-matching event
        // returns null, which GenericListProcessor, for one, treats as dropped.
        if (tagValue.equals(input.getTag(tagName)))
            return input.removeTags(tagName);
        return null;
    }

    @Override
    public String toString() {
        return "TagStrip";
    }
}
