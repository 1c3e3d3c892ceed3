/*
 * Rate-limits events by passing one, then dropping the rest until more than the period in
 * milliseconds has passed since the last pass.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName(value="PeriodicFilter")
public class PeriodicFilter extends AbstractFilter
{
    private final int period;//in ms
    private long lastFired=0;

    public PeriodicFilter(Integer period){
        this.period=period;
    }
    @Override
    public boolean isMatch(Event e) throws Exception {
        // Strictly greater: with period 1000 and a pass at 5000, an event at 6000 is dropped and
        // one at 6001 passes.
        if(System.currentTimeMillis()-lastFired>period){
            lastFired=System.currentTimeMillis();
            return true;
        }
        return false;
    }

}
