/*
 * Passes every event, but first blocks the calling thread for the configured number of
 * milliseconds, so each event arrives late by that delay.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.ReceiveLast;

@NodeName(value="Delay")
@ReceiveLast
public class DelayFilter 
    extends AbstractFilter
{

    private final long delay;

    public DelayFilter(Long delay)
    {//delay in ms
        this.delay = delay;
    }


    public boolean isMatch(Event e)
        throws Exception
    {
        Thread.sleep(delay);
        return true;
    }

}
