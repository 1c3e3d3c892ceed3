/*
 * Carries a payload together with a concurrent map of string-named tags, and makes new events
 * instead of changing this one when tags are added, merged or removed. Each of those three methods
 * copies the current map, changes the copy and wraps it in a new event with the same data, so the
 * original keeps its tags. createDerived instead hands the same map instance to the new event, so
 * a derived event and its source share tags.
 */
package net.sf.draberia.fts;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;

public class DefaultEvent<T> implements Event<T> {

    private static final Logger logger = Logger.getLogger(DefaultEvent.class.getName());
    private final T data;
    /**
     * Shared with every event made from this one by createDerived, since that method passes this
     * map and not a copy.
     */
    private final ConcurrentMap<String, Object> tags;

    public DefaultEvent(T initialData) {
        data = initialData;
        tags = new ConcurrentHashMap<>(1);
    }

    protected DefaultEvent(T initialData, ConcurrentMap<String, Object> initialTags) {
        data = initialData;
        tags = initialTags;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public Object getTag(String tagName) {
        return tags.get(tagName);
    }

    /**
     * Joins with a dot: name "uuid" in namespace "event" gives "event.uuid".
     */
    protected final String makeName(String name, String namespace) {
        return namespace + "." + name;
    }

    @Override
    public Object getTag(String name, String namespace) {
        return getTag(makeName(name, namespace));
    }

    @Override
    public Map<String, Object> getTags() {
        // A read-only view rather than a snapshot, so later changes to the map, for example
        // through an event that shares it, show through.
        return Collections.unmodifiableMap(tags);
    }

    /**
     * Creates a new event based on the same tags but a new payload.
     */
    @Override
    public <K> Event<K> createDerived(K newData) {
        return new DefaultEvent<>(newData, tags);
    }

    @Override
    public Event<T> addTags(Pair<String, Object>... newTags) {
        logger.entering("DefaultEvent", "addTags", newTags);
        ConcurrentHashMap<String, Object> tagsCopy = new ConcurrentHashMap<>(tags);
        // A name already present, or repeated within newTags itself, makes checkedPutTag throw, so
        // no new event is returned and this event is unchanged.
        for (Pair<String, Object> tag : newTags) {
            checkedPutTag(tagsCopy, tag.first, tag.second);
        }
        return new DefaultEvent<>(data, tagsCopy);
    }

    @Override
    public Event<T> removeTags(String... tagNames) {
        logger.entering("DefaultEvent", "removeTags", tagNames);
        ConcurrentHashMap<String, Object> tagsCopy = new ConcurrentHashMap<>(tags);
        for (String name : tagNames) {
            tagsCopy.remove(name);
        }
        return new DefaultEvent<>(data, tagsCopy);
    }

    protected static final void checkedPutTag(ConcurrentMap<String, Object> map, String tagName, Object value) {
        if (!putTag(map, tagName, value)) {
            throw new IllegalStateException("Cannot set tag " + tagName + " to '" + value
                    + "', it already has a value in " + map);
        }
    }

    /**
     * Null checks run before the map is touched; a name that already has a value returns false and
     * keeps the old value.
     */
    protected static final boolean putTag(ConcurrentMap<String, Object> map, String tagName, Object value) {
        if (tagName == null) {
            throw new NullPointerException("Tag name must not be null");
        }
        if (value == null) {
            throw new NullPointerException("Tag value for tag " + tagName + " must not be null");
        }
        // prevent changing tags to a different value
        return map.putIfAbsent(tagName, value) == null;
    }

    @Override
    public String toString() {
        return "Event[data=" + data + ", tags=" + tags + "]";
    }

    @Override
    public Event<T> mergeTags(Map<String, Object> otherTags) {
        logger.entering("DefaultEvent", "mergeTags", otherTags);
        ConcurrentHashMap<String, Object> tagsCopy = new ConcurrentHashMap<>(tags);
        for (Map.Entry<String, Object> tag : otherTags.entrySet()) {
            // The result of putTag is ignored, so tags already on this event keep their value, but
            // a null key or value in otherTags still throws.
            putTag(tagsCopy, tag.getKey(), tag.getValue());
        }
        return new DefaultEvent<>(data, tagsCopy);
    }
}
