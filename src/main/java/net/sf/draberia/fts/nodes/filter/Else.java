/*
 * Matches every event unconditionally, so handleEvent always returns its input unchanged.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="Else")
public class Else<T> extends AbstractFilter<T>
{

    public boolean isMatch(Event<? extends T> e)
        throws Exception
    {
        return true;
    }

}
