/*
 * Applies each ListEvent to one list it owns and returns that same list every time, so a holder of
 * an earlier result sees later changes.
 */
package net.sf.draberia.fts.nodes.transform.list;

import java.util.ArrayList;
import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("ListCollector")
public class ListCollectorNode extends AbstractTransformNode<ListEvent, List> {

	private final List list = new ArrayList();

	@Override
	protected List transform(ListEvent input) throws Exception {
		switch (input.op) {
		case Add:
			list.add(input.argument);
			break;
		case Insert:
			// An Insert position outside 0..size throws IndexOutOfBoundsException from ArrayList.
			list.add(input.position, input.argument);
			break;
		case Clear:
			list.clear();
			break;
		}
		return list;
	}

}
