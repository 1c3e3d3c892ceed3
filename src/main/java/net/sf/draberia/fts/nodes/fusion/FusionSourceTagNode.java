package net.sf.draberia.fts.nodes.fusion;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.Transform;

/**
 * An annotation node which marks the input with its fusion source by
 * adding a specific Tag.
 *
 */
@Transform
public class FusionSourceTagNode<T> implements Node<T,T> {
    private final String tag;

    public FusionSourceTagNode(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "FusionSourceTagNode[tag=" + tag + "]";
    }
    public Event<? extends T> handleEvent(Event<? extends T> input) throws Exception {
        // PairFusion's tag uses the same key, so the tag string becomes the fusion name there
        // too.
        return input.addTags(new Pair<>(TaggedFusionNode.MAP_FUSE_NAME, tag));
    }
}
