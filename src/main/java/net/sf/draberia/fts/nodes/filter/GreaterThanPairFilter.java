package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * check that the Comparable Member is greater than the
 * dynamic object given a node.
 * 
 *
 */
@NodeName(value="GreaterThan")
public class GreaterThanPairFilter<T> extends AbstractFilter<Pair<Comparable<T>, T>>
{

    public boolean isMatch(Event<? extends Pair<Comparable<T>, T>> e) throws Exception
    {
    	// Strictly greater: (5, 3) passes and (3, 3) is dropped. first must be non-null.
    	return e.getData().first.compareTo(e.getData().second) > 0;
    }

}
