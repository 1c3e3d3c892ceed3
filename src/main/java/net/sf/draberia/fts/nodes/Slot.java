/*
 * Marks a named place in a graph: input events go out unchanged, and toString gives the name,
 * which defaults to Slot.
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

/**
 * A pass-through node that returns each event unchanged.
 */
public class Slot<T> implements Node<T, T> {

    private final String name;

    public Slot(String name) {
        this.name = name;
    }

    public Slot() {
        this.name = "Slot";
    }

    public Event<? extends T> handleEvent(Event<? extends T> input) throws Exception {
        return input;
    }

    @Override
    public String toString() {
        return name;
    }
}
