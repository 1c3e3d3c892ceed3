package net.sf.draberia.fts.nodes.fusion;

import java.util.Set;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

/**
 * Filter which blocks all events whose numerical distance (as indicated by
 * fusion timestamps' maximum distance) exceeds the given maximum value.
 *
 */
@NodeName("NumberDistanceAssociationFilter")
public class NumberDistanceAssociationFilter
    extends AbstractFilter {

    private final int maxDistance;

    /**
     * Creates a new filter which can handle time stamps.
     * @param maxDistance Maximum allowed distance value (between any two pairs).
     */
    public NumberDistanceAssociationFilter(Integer maxDistance) {
        this.maxDistance = maxDistance;
    }

    public boolean isMatch(Event e) throws Exception {
        // This tag is a set only after TaggedFusionNode has fused events. A raw timestamp tag of
        // another type fails this cast.
        final Set<Object> associationIDs = (Set<Object>) e.getTag(TaggedFusionNode.MAP_FUSE_ASSOCIATION_ID);
        if (associationIDs == null) {
            return false;
        } else {
            final long[] numbers = new long[associationIDs.size()];
            int idx = 0;
            for (Object o : associationIDs) {
                if (o instanceof Number) {
                    numbers[idx++] = ((Number)o).longValue();
                } else {
                    // A single non-numeric ID rejects the whole event, even if the numeric IDs are
                    // close.
                    return false;
                }
            }
            // Every pair is compared, which is quadratic in the number of IDs. With IDs 100, 104
            // and 109 and a maxDistance of 5, the pair 100 and 109 differs by 9 and blocks the
            // event. An empty or one-element set always passes.
            for (int i = 0; i < numbers.length; ++i) {
                for (int j = i+1; j < numbers.length; ++j) {
                    if (Math.abs(numbers[i] - numbers[j]) > maxDistance) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
