package net.sf.draberia.fts.nodes.fusion;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.Fuse;

/**
 * Behaves like {@link TaggedFusionNode}, except that it only emits fusion
 * data once all of the stated names have been received.
 *
 */
@Fuse
public class RequiredNamesTaggedFusionNode
    extends TaggedFusionNode {

    private final Set<String> requiredNames;
    private final boolean useOnceOnly;

    /**
     * Creates new instance.
     * <p>As this constructor also enables once-only usage, please see the full
     * constructor for more details.</p>
     * @param requiredNames Names which must all be present before data is emitted.
     */
    public RequiredNamesTaggedFusionNode(List<String> requiredNames) {
        this(requiredNames, Boolean.TRUE);
    }

    /**
     * Creates new instance.
     * @param requiredNames Names which must all be present before data is emitted.
     * @param useOnceOnly When set to <code>true</code>, all stored entries are removed immediately
     * after an instance is sent to the next node.  If set to <code>false</code>,
     * a previously received value is re-used until it has been replaced by a
     * more recent event (this is useful, for example, if fusion was to re-run
     * after each arrival of a new required name, therefore updating those
     * parts of the overall result where the new data item is involved).
     */
    public RequiredNamesTaggedFusionNode(List<String> requiredNames, Boolean useOnceOnly) {
        // The names are copied into a set, so duplicates in the list do not matter. An empty list
        // makes every input emit a result.
        this.requiredNames = new HashSet<String>(requiredNames);
        this.useOnceOnly = useOnceOnly;
    }

    @Override
    public Event<? extends Map<String, Object>> handleEvent(Event<? extends Object> input) {
        final Event<? extends Map<String, Object>> result = super.handleEvent(input);
        // The check is on names only. A name that was stored with null data still counts as
        // present.
        if (! result.getData().keySet().containsAll(requiredNames)) {
            return null;
        } else {
            if (useOnceOnly) {
                // When this is disabled, stale values stay in the map and are combined with newer
                // ones on each later input.
                fusedData.clear();
            }
            return result;
        }
    }

    @Override
    public String toString() {
        return "RequiredNamesTaggedFusionNode[names=" + requiredNames + ", useOnceOnly=" + useOnceOnly + "]";
    }
}
