/*
 * Passes a pair event only when its first element equals its second by equals; a null first
 * element throws.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("EqualPair")
public class EqualPairFilter<T> extends AbstractFilter<Pair<T,T>>
{

    public boolean isMatch(Event<? extends Pair<T, T>> e)
        throws Exception
    {

        return e.getData().first.equals(e.getData().second);
    }

}
