package net.sf.draberia.fts;

import java.util.Map;

/**
 * An event value that can be transformed by other nodes.
 */
public interface Event<T> {

    /**
     * Engines treat an event whose data is null as carrying nothing and drop it.
     */
    T getData();

    /**
     * Returns null when the tag is absent.
     */
    Object getTag(String tagName);

    /**
     * Returns the tag with name <code>name</code> that exists in namespace
     * <code>namespace</code>.
     *
     * @param name Name of tag to retrieve
     * @param namespace Name of tag namespace to lookup in
     * @return Value of tag, or null if tag does not exist in namespace.
     */
    Object getTag(String name, String namespace);

    /**
     * Returns an <strong>immutable</strong> copy of the tags of this event.
     */
    Map<String, Object> getTags();

    /**
     * Creates a new instance of this class that is transport-compatible to
     * this event, i.e. any extensions such as tags are preserved on
     * derivation.
     *
     * Event implementations must ensure that this method is thread-safe.
     */
    <K> Event<K> createDerived(K d);

    /**
     * Returns a derived event as by createDerived that differentiates
     * from this one by added <code>newTags</code>.
     *
     * @param newTags add these tags to the event.
     * @return derived event including the new tags.
     * @throws IllegalStateException if any of the tags exists in this event.
     */
    Event<T> addTags(Pair<String, Object>... newTags);

    /**
     * Adds new tags to this event without failing on tags that already
     * exist; existing tags keep their value.
     * 
     * @param otherTags add these tags to the event
     * @return derived event including the new tags
     * @see #addTags(net.sf.draberia.fts.Pair...) 
     */
    Event<T> mergeTags(Map<String, Object> otherTags);

    /**
     * Returns a derived event as by <code>createDerived()</code> where the tags
     * <code>tagNames</code> are missing.
     *
     * @param tagNames names of the tags to remove.
     * @return a derived event without the tags <code>tagNames</code>.
     */
    Event<T> removeTags(String... tagNames);
}
