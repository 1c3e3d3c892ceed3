/*
 * Turns a subclass's isMatch verdict into handleEvent output: the same event on a match, otherwise
 * null.
 */
package net.sf.draberia.fts.nodes.filter;

import net.sf.draberia.fts.Event;

public abstract class AbstractFilter<T> implements Filter<T>
{

    public Event<? extends T> handleEvent(Event<? extends T> input)
            throws Exception
    {
        if (isMatch(input))
            return input;
        return null;

    }

}
