/*
 * Turns any input into a Clear ListEvent and discards the input itself, so each item arriving here
 * empties the collector's list.
 */
package net.sf.draberia.fts.nodes.transform.list;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("ListClear")
public class ListClearTransform extends AbstractTransformNode<Object, ListEvent> {

	@Override
	protected ListEvent transform(Object input) throws Exception {
		return new ListEvent(ListEvent.ListOperation.Clear, null, -1);
	}

}
