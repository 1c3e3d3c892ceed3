/*
 * Filter node that passes an event only when getAttribute on its region returns a non-null value
 * for the name given at construction.
 */
package net.sf.draberia.fts.types.region;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

@NodeName("RegionHasAttr")
public class RegionHasAttr extends AbstractFilter<AttributedRegion> {

    private final String attr;

    public RegionHasAttr(String attr) {
        this.attr = attr;
    }

    public boolean isMatch(Event<? extends AttributedRegion> e) throws Exception {
        return e.getData().getAttribute(attr) != null;
    }
}
