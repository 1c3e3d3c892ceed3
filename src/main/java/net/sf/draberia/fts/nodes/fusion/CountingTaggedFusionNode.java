package net.sf.draberia.fts.nodes.fusion;

import java.util.Map;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.Fuse;
import net.sf.draberia.fts.annotations.Transform;

/**
 * Behaves like its superclass, except that it doesn't emit fusion events
 * until enough information has been received.
 *
 * The fusion map is cleared after having emitted an event (unless disabled).
 *
 */
@Transform
@Fuse
public class CountingTaggedFusionNode
    extends TaggedFusionNode {

    private final int count;
    private final boolean useOnceOnly;

    /**
     * Creates new instance.  Note that the fusion map is cleared on output.
     * @param count Number of entries to include before outputting data.
     */
    public CountingTaggedFusionNode(int count) {
        this.count = count;
        this.useOnceOnly = true;
    }

    /**
     * Creates new instance.
     * @param count Number of entries to include before outputting data.
     * @param useOnceOnly Flag indicating whether the fusion map should be cleared after every output.
     */
    public CountingTaggedFusionNode(int count, boolean useOnceOnly) {
        this.count = count;
        this.useOnceOnly = useOnceOnly;
    }

    @Override
    public Event<? extends Map<String, Object>> handleEvent(Event<? extends Object> input) {
        final Event<? extends Map<String, Object>> result = super.handleEvent(input);
        // The superclass has already stored the input, so a rejected event still stays in the map
        // and counts towards later outputs. The size is the number of distinct fusion names, so a
        // repeated name replaces its entry instead of adding one. With count 3, inputs tagged "a",
        // "a", "b" give size 2 and nothing is emitted.
        if (result.getData().size() < count) {
            return null;
        } else {
            if (useOnceOnly) {
                // The map is cleared only after the result was built, so the returned event still
                // holds the full data.
                fusedData.clear();
            }
            return result;
        }
    }

    @Override
    public String toString() {
        return "CountingTaggedFusionNode[count=" + count + ", useOnceOnly=" + useOnceOnly + "]";
    }
}
