/*
 * Passes array events whose data holds at least one element; a zero-length array is dropped.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="NonEmptyArray")
public class NonEmptyArrayFilter extends AbstractFilter<Object[]>
{


    public boolean isMatch(Event<? extends Object[]> e)
        throws Exception
    {

       return e.getData().length!=0;
    }

}
