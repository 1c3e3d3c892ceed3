package net.sf.draberia.fts.nodes.correlation;

import net.sf.draberia.fts.Event;

/**
 * Simple correlator that matches events whose tag with the given name equals
 * the given value.
 */
public class TagCorrelator<T> implements Correlatable<T> {

    private final String tagName;
    private final Object tagValue;

    public TagCorrelator(String tagName, Object tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    public boolean correlate(Event<? extends T> evt) {
        // tagValue must not be null; the event's tag may be null and then does not match.
        return tagValue.equals(evt.getTag(tagName));
    }
}
