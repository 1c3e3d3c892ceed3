package net.sf.draberia.fts.nodes.fusion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.Fuse;
import net.sf.draberia.fts.annotations.Transform;

/**
 * Collects data items annotated with tags into a single map instance which
 * is spawned after every input.
 *
 */
@Transform
@Fuse
public class TaggedFusionNode
    implements Node<Object, Map<String, Object>> {

    /**
     * Map containing items currently available for fusion.
     */
    protected final Map<String, Event<? extends Object>> fusedData = new HashMap<String, Event<? extends Object>>();

    /**
     * Tag name under which the fusion name is stored in an Event.
     */
    public static final String MAP_FUSE_NAME = "fusion.id";

    /** Tag name under which the associator ID is stored in an Event. */
    public static final String MAP_FUSE_ASSOCIATION_ID = "fusion.map.associator";

    protected Map<String, Object> getFusionMap() {
        // Each call builds a fresh map, so an emitted result is not changed by later puts or
        // clears on fusedData.
        final Map<String, Object> result = new HashMap<String, Object>(fusedData.size());
        for (Map.Entry<String, Event<? extends Object>> e : fusedData.entrySet()) {
            result.put(e.getKey(), e.getValue().getData());
        }
        return result;
    }

    /**
     * Determines the association tag from all available data sources.
     * @return Set of association IDs.
     */
    protected Set<Object> getAssociationTag() {
        // Equal associators from different sources collapse into one element. This means two
        // inputs with the same timestamp yield a set of size one.
        final Set<Object> associations = new HashSet<Object>(fusedData.size());
        for (Event<? extends Object> evt : fusedData.values()) {
            final Object associator = evt.getTag(MAP_FUSE_ASSOCIATION_ID);
            if (associator != null) {
                associations.add(associator);
            }
        }
        return associations;
    }

    public Event<? extends Map<String, Object>> handleEvent(Event<? extends Object> input) {
        final String name = (String) input.getTag(MAP_FUSE_NAME);
        // Every input must carry a fusion name, otherwise the map key cannot be determined.
        if (name == null) {
            throw new NullPointerException("Fusion ID must not be null, for " + input);
        }
        // A later event with the same name replaces the earlier one, so only the latest value per
        // name is fused.
        fusedData.put(name, input);
        final Event<? extends Map<String, Object>> result = input.createDerived(getFusionMap())
                .removeTags(MAP_FUSE_NAME, MAP_FUSE_ASSOCIATION_ID);
        final Set<Object> associators = getAssociationTag();
        if (associators.size() > 0) {
            return result.addTags(new Pair<>(MAP_FUSE_ASSOCIATION_ID, associators));
        }
        return result;
    }
}
