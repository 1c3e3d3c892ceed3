package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.marks.EmitTypeMark;
import net.sf.draberia.fts.marks.Mark;
import net.sf.draberia.fts.marks.ReceiveTypeMark;

/**
 * A helper class to bind method calls into a Graph.
 * @param <T> The type of the input to the bound node.
 * @param <U> The type to which the node will contribute.
 */
public class GraphConnector<T, U> {

	/**
	 * The node at which the next connect or mark applies.
	 */
	private final Node<? super T, ? extends U> lastNode;
	private final Graph graph;

	/**
	 * Create a new helper for building out routes in the binding Graph.
	 * @param graph The instance to be wrapped.
	 * @param from The node at the next edit position.
	 */
	public GraphConnector(Graph graph, Node<? super T, ? extends U> from) {
		lastNode = from;
		this.graph = graph;
	}

	/**
	 * Bind a node to the Graph being maintained by this.
	 * @param <V> The output type of the connected node.
	 * @param to
	 * @return a connector positioned at to
	 */
	public <V> GraphConnector<U, V> connect(Node<? super U, ? extends V> to) {
		// The new connector moves to "to", so chained calls build a path.
		graph.connect(lastNode, to);
		return new GraphConnector<U, V>(graph, to);
	}

	/**
	 * Add an oriented emission type to the lastNode.
	 * @param scope A scope at which the mark is allowed to be used.
	 * @param c The class from which the node will be seen to
	   emit.
	 * @return this
	 */
	public GraphConnector<T, U> emit(String scope, Class<? super U> c) {
		// Marks are added to the shared graph, not to a copy.
		graph.mark(new EmitTypeMark<U>(lastNode, Mark.createScope(scope), c));
		return this;
	}

	/**
	 * Add an oriented emission type to lastNode.
	 * @param c The class from which the node will be seen to emit.
	 * @return this
	 */
	public GraphConnector<T, U> emit(Class<? super U> c) {
		graph.mark(new EmitTypeMark<U>(lastNode, c));
		return this;
	}

	/**
	 * Add an oriented reception type to the lastNode.
	 * @param scope A scope at which the mark is allowed to be used.
	 * @param c The class which the node will be seen to receive.
	 * @return this
	 */
	public GraphConnector<T, U> receive(String scope, Class<? extends T> c) {
		graph.mark(new ReceiveTypeMark<T>(lastNode, Mark.createScope(scope), c));
		return this;
	}

	/**
	 * Add an oriented receive type to lastNode.
	 * @param c The class which the node will be seen to receive.
	 * @return this
	 */
	public GraphConnector<T, U> receive(Class<? extends T> c) {
		graph.mark(new ReceiveTypeMark<T>(lastNode, c));
		return this;
	}

	/**
	 * A copy of the hosted Graph.
	 * @return The graph schemed by the connector binding.
	 */
	public Graph getGraph() {
		// Merging into an empty graph also runs source-connectable linking; the edge lists are
		// shared with the hosted graph.
		return new Graph().add(graph);
	}
}
