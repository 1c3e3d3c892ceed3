/*
 * Emits the element at zero-based index n of each incoming list, or null when the list is too
 * short. With n = 2, [a, b, c] gives c and [a, b] gives null.
 */
package net.sf.draberia.fts.nodes.transform.list;

import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("TakeNth")
public class TakeNth<T> extends AbstractTransformNode<List<? extends T>, T> {

	private final int n;
	
	public TakeNth(Integer n) {
		this.n = n;
	}
	
	@Override
	protected T transform(List<? extends T> input) throws Exception {
		if (input.size() > n) {
			return input.get(n);
		}
		return null;
	}

}
