package net.sf.draberia.fts.nodes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.Event;

/**
 *  This filter checks that the input event has data elements for all names
 *  supplied in the constructor. If the data map does not contain one of the
 *  names, the event is printed and passed on; complete events are dropped.
 */
public class CheckCompleteDataFilter extends AbstractNode<Map, Map> {

    private Set<String> requiredElements;

    /**
     * Duplicate names collapse into one entry; with no names every event counts as complete and is
     * dropped.
     */
    public CheckCompleteDataFilter(String... names) {
        super("cfilt");
        requiredElements = new HashSet<String>(names.length);
        requiredElements.addAll(Arrays.asList(names));
    }

    @Override
    @SuppressWarnings("unchecked")
    public Event<? extends Map> handleEvent(Event<? extends Map> input) {
        // Only key presence is checked, so a key mapped to null still counts as present.
        if (!input.getData().keySet().containsAll(requiredElements)) {
            System.out.println("CheckCompleteDataStructure " + input);
            // Incomplete events are passed on unchanged; returning null drops complete events.
            return input;
        }
        return null;
    }
}
