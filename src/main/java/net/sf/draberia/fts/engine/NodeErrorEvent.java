package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

/**
 * Packages node errors for handling.
 * Takes the requisite descriptions of the node triggering the error,
 * the input data, and the error in the context of the Graph currently being
 * run. This structure is intended to provide a general conditional basis for
 * handling errors in nodes during processing.
 * @param <T> The work type at which the error occurred
 */
public class NodeErrorEvent<T> {

	/**
	 * May be null, as LoggingNodeErrorHandler allows for.
	 */
	private final Node<?, ? extends T> sourceNode;
	private final Node<? super T, ?> workNode;
	private final Event<? extends T> data;
	private final Exception ex;

	public NodeErrorEvent(Node<?, ? extends T> sourceNode, Node<? super T, ?> workNode, Event<? extends T> data, Exception ex) {
		this.sourceNode = sourceNode;
		this.workNode = workNode;
		this.data = data;
		this.ex = ex;
	}

	/**
	 * A reference to the data being processed when the error occurred.
	 * @return the event object in work when the error occured.
	 */
	public Event<? extends T> getData() {
		return data;
	}

	/**
	 * A reference to the exception.
	 * @return Any Exception thrown during processing.
	 */
	public Exception getError() {
		return ex;
	}

	/**
	 * A reference to the immediate source of data being worked.
	 * @return The Node from which the current data was received.
	 */
	public Node<?, ? extends T> getSourceNode() {
		return sourceNode;
	}

	/**
	 * A reference to the Node at which the error occurred.
	 * @return The Node at which the error occurred.
	 */
	public Node<? super T, ?> getWorkNode() {
		return workNode;
	}

	@Override
	public String toString() {
		// A null data event prints as empty input.
		return "NodeErrorEvent[workNode=" + workNode + ", previousNode=" + sourceNode + ", input data=" + ((data != null) ? data.getData() : "") + ", error=" + ex + "]";
	}
}
