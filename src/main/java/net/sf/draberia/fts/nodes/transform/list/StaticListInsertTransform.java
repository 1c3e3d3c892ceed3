/*
 * Wraps each input in an Insert ListEvent at a position fixed when the node is built.
 */
package net.sf.draberia.fts.nodes.transform.list;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("StaticListInsert")
public class StaticListInsertTransform extends AbstractTransformNode<Object, ListEvent> {
	
	private final int position;

	public StaticListInsertTransform(Integer position){
		// A null Integer fails here with NullPointerException on unboxing.
		this.position = position;
	}
	
	@Override
	protected ListEvent transform(Object input) throws Exception {
		return new ListEvent(ListEvent.ListOperation.Insert, input, position);
	}

}
