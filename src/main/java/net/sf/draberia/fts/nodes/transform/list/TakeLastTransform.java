/*
 * Emits the last element of each incoming list, or null for an empty list, which looks the same as
 * a list that ends in null.
 */
package net.sf.draberia.fts.nodes.transform.list;

import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("TakeLast")
public class TakeLastTransform<T> extends AbstractTransformNode<List<? extends T>, T> {

	@Override
	protected T transform(List<? extends T> input) throws Exception {
		if (input.isEmpty()) {
			return null;
		}
		return input.get(input.size() - 1);
	}

}
