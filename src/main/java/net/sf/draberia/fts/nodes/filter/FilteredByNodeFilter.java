/*
 * Passes a NullEvent only when its data's source equals the node given at construction, comparing
 * through the source's equals, so a null node never matches.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.NullEvent;

/**
 * Allows and denies incoming NullEvents, based on
 * the source.
 *
 */
public class FilteredByNodeFilter extends AbstractFilter<NullEvent>
{

    private final Node node;

    public FilteredByNodeFilter(Node node)
    {
        this.node = node;
    }


    public boolean isMatch(Event<? extends NullEvent> e)
        throws Exception
    {
        return e.getData().source.equals(node);
    }

}
