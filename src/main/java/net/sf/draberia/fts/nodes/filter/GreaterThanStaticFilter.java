package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * Filter that only allows data in events if they are greater than a given object.
 * The object must implement Comparable for this to work.
 * <p> 
 * The lower limit is exclusive.
 * 
 *
 */
@NodeName(value="GreaterThanStatic")
public class GreaterThanStaticFilter<T> extends AbstractFilter<T>
{

    private final Comparable<T> target;

    public GreaterThanStaticFilter(Comparable<T> target)
    {
        if (target == null)
            throw new NullPointerException("target must not be null");
        this.target = target;
    }


    public boolean isMatch(Event<? extends T> e)
        throws Exception
    {
    	// target.compareTo(data) < 0 means data > target. With target 10, data 11 passes and data
    	// 10 is dropped.
    	return target.compareTo(e.getData()) < 0;
    }
    
    @Override
    public String toString() {
    	// Renders as "i > 10" for target 10.
    	return "i > " + target;
    }
}
