/*
 * Inverts a wrapped filter by calling its isMatch directly and passing exactly the events it
 * rejects.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="Not")
public class NotFilter<T> extends AbstractFilter<T>
{

    private final Filter<T> subFilter;

    public NotFilter(Filter<T> subFilter)
    {
        this.subFilter = subFilter;
    }


    public boolean isMatch(Event<? extends T> e)
        throws Exception
    {
        return (! this.subFilter.isMatch(e));
    }

    /**
     * Wraps the inner filter's text, so a TagFilter on type x renders as not([type == x]).
     */
    @Override
    public String toString() {
    	return "not(" + subFilter.toString() + ")";
    }
}
