/*
 * Tests an input event against each filter in order, and for every filter that returns a non-null
 * event, pairs that case's node with the input's data. The list goes out as an iterator inside an
 * event derived from the input, so the input's tags carry over; with no match the iterator is
 * empty.
 */
package net.sf.draberia.fts.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.nodes.filter.Filter;

/**
 * Forwards each input event to all outgoing slots whose filter matches.
 *
 *
 */
class AllOfSelector<T> implements Node<T, Iterator<DestinationPair<T>>> {

    private final Pair<? extends Filter<T>, Node<? super T, ?>>[] cases;

    public AllOfSelector(
            Pair<? extends Filter<T>, Node<? super T, ?>>... pairs) {
        // Copying keeps later changes to the caller's array from altering the cases.
        cases = Arrays.copyOf(pairs, pairs.length);
    }

    @Override
    public Event<? extends Iterator<DestinationPair<T>>> handleEvent(Event<? extends T> input) throws Exception {
        List<DestinationPair<T>> destinations = new ArrayList<>();
        for (Pair<? extends Filter<T>, ? extends Node<? super T, ?>> c : cases) {
            if (c.first.handleEvent(input) != null) {
                DestinationPair<T> dp = new DestinationPair<>(c.second, input.getData());
                destinations.add(dp);
            }
        }
        return input.createDerived(destinations.iterator());
    }
}
