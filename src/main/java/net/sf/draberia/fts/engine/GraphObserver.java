package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Node;

/**
 * Used to inform interested parties of changes to a Graph.
 */
public interface GraphObserver {

	/**
	 * Called only for nodes that had no edges before the connect.
	 */
	public void nodeAdded(Node<?, ?> n);

	/**
	 * Called once a node has no edges left after a disconnect.
	 */
	public void nodeRemoved(Node<?, ?> n);

	public void edgeAdded(Node<?, ?> from, Node<?, ?> to);

	public void edgeRemoved(Node<?, ?> from, Node<?, ?> to);
}
