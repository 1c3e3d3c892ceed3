package net.sf.draberia.fts.engine;

import java.util.Arrays;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.nodes.filter.Filter;

/**
 * A node implementation used to route by one of multiple filters. The first
 * successful filter is used to deliver a piece of work to a node. If 
 * no filter finds an acceptable delivery for the work, it is dropped and
 * execution continues. The data is routed to the first filter in the list of 
 * (filter, node) pairs that accepts the data.
 *
 * Each of the nodes in the set of pairs must accept a type compatible with
 * the input data.
 */
class FirstOfSelector<T> implements Node<T, DestinationPair<T>> {

	/**
	 * Order matters: the first accepting filter wins, so earlier pairs take priority.
	 */
	private final Pair<? extends Filter<T>, Node<? super T, ?>>[] cases;

	/**
	 * Create a new instance.
	 * @param cases The (filter, node) pairs, tested in order.
	 */
	@SuppressWarnings(value = "unchecked")
	public FirstOfSelector(Pair<? extends Filter<T>, Node<? super T, ?>>... cases) {
		// Copied so later changes to the caller's varargs array cannot reorder or replace cases.
		this.cases = Arrays.copyOf(cases, cases.length);
	}

	/**
	 * A filter accepts when its handleEvent returns non-null; the work is routed to that pair's
	 * node with the original data, not the filter's output.
	 */
	public Event<? extends DestinationPair<T>> handleEvent(Event<? extends T> input) throws Exception {
		for (Pair<? extends Filter<T>, ? extends Node<? super T, ?>> c : cases)
			if (c.first.handleEvent(input) != null)
				return input.createDerived(new DestinationPair<>(c.second, input.getData()));
		// Null means no filter accepted and the event is dropped.
		return null;
	}
}
