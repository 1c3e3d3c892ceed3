package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * Generic filter node that filters on equality with a given target object.
 * 
 *
 */
@NodeName(value="EqualStatic")
public class EqualStaticFilter<T> extends AbstractFilter<T>
{

    private final T target;

    public EqualStaticFilter(T target)
    {
        // Rejected here so isMatch can call target.equals without a null check.
        if (target == null)
            throw new NullPointerException("target must not be null");
        this.target = target;
    }


    public boolean isMatch(Event<? extends T> e)
        throws Exception
    {
        // Null data never matches, because equals(null) is false.
        return target.equals(e.getData());
    }

}
