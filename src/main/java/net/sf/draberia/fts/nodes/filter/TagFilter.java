package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="TagFilter")
@net.sf.draberia.fts.annotations.Filter
public class TagFilter<T> extends AbstractFilter<T>
{
    private final String tagName;
    private final Object tagValue;

    /**
     * Construct TagFilter.
     *
     * @param tagName must not be null.
     * @param tagValue must not be null.
     */
    public TagFilter(String tagName, Object tagValue)
    {
        // Both are rejected here so isMatch can call tagValue.equals. An event lacking the tag
        // then simply fails to match.
        if (tagName == null || tagValue == null)
            throw new NullPointerException("Neither name (" + tagName + ") nor" +
            " value (" + tagValue + ") may be null.");

        this.tagName = tagName;
        this.tagValue = tagValue;
    }


    /**
     * Return true, iff the event has the same tag name
     * and tag value as this filter. Return false in all other cases
     * (event has a different value or does not have the tag name).
     *
     * @param e - the event that is checked for a matching tag.
     * @return true in case of matching
     */
    public boolean isMatch(Event<? extends T> e)
    {
        // Uses equals, so types must agree: an Integer 1 does not match a Long 1.
        return this.tagValue.equals(e.getTag(this.tagName));
    }
    
    @Override
    public String toString()
    {
    	return "[" + tagName + " == " + tagValue + "]";
    }

}
