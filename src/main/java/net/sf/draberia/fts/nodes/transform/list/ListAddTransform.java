/*
 * Wraps each input in an Add ListEvent, and the collector ignores the -1 position for Add.
 */
package net.sf.draberia.fts.nodes.transform.list;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("ListAdd")
public class ListAddTransform extends AbstractTransformNode<Object, ListEvent> {

	@Override
	protected ListEvent transform(Object input) throws Exception {
		return new ListEvent(ListEvent.ListOperation.Add, input, -1);
	}

}
