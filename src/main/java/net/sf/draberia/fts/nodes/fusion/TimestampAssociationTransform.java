/*
 * Stamps each event with the current system time in milliseconds under the association tag, which
 * the tagged fusion node collects into a set for numeric distance filtering.
 */
package net.sf.draberia.fts.nodes.fusion;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * Adds the current system timestamp as an association tag.
 *
 */
@NodeName("AddTimestampAssociation")
public class TimestampAssociationTransform
    implements Node {

    public Event handleEvent(Event input) throws Exception {
        return input.addTags(new Pair<String, Long>(TaggedFusionNode.MAP_FUSE_ASSOCIATION_ID, System.currentTimeMillis()));
    }
}
