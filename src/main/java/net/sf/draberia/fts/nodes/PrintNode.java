/*
 * Prints the prefix followed by the whole event's string form, not just its data, and always
 * reports a match. The default prefix is PrintNode followed by a space.
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.filter.AbstractFilter;

/**
 * A simple node that prints all elements passing through it to stdout.
 * 
 */
@NodeName("Print")
public class PrintNode<T> extends AbstractFilter<T> {

    private final String prefix;

    public PrintNode() {
        this("PrintNode ");
    }

    public PrintNode(String prefix) {
        this.prefix = prefix;
    }

    public boolean isMatch(Event<? extends T> e) throws Exception {
        System.out.println(prefix + e.toString());
        return true;
    }

    @Override
    public String toString() {
        return "print";
    }
}
