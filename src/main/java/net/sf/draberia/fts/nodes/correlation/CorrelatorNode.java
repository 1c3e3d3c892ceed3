/*
 * Holds events whose data is Correlatable as pending requests and emits nothing for them. Any
 * other event is tested against the pending requests in set order. The first request that matches
 * is removed, and its request event, not the input, is returned; otherwise the result is null.
 */
package net.sf.draberia.fts.nodes.correlation;

import java.util.HashSet;
import java.util.Set;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("Correlator")
public class CorrelatorNode implements Node {

    private final Set<Event<Correlatable>> outstanding = new HashSet<>();

    public Event handleEvent(Event input) throws Exception {
        if (input.getData() instanceof Correlatable) {
            outstanding.add(input);
        } else {
            for (Event<Correlatable> evt : outstanding) {
                if (evt.getData().correlate(input)) {
                    outstanding.remove(evt);
                    return evt;
                }
            }
        }
        return null;
    }
}
