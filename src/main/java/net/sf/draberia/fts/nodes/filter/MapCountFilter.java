package net.sf.draberia.fts.nodes.filter;

import java.util.Map;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

/**
 * Filter that checks the number of elements in a map and filters by the
 * number of elements
 * 
 *
 */
@NodeName(value="MapCount")
public class MapCountFilter extends AbstractFilter<Map>
{
    private final int minCount;
    public MapCountFilter(Integer minCount){
        this.minCount= minCount;
    }
    public boolean isMatch(Event<? extends Map> e) throws Exception {
        // The minimum is inclusive. With minCount 2, a map of 2 entries passes. With minCount 0,
        // even an empty map passes.
        return e.getData().size()>=minCount;
    }
}
