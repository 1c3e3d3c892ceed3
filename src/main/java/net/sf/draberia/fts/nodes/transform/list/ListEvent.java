/*
 * Immutable message for one change to a list: the operation, the element it carries, and a
 * position that only Insert uses.
 */
package net.sf.draberia.fts.nodes.transform.list;

public class ListEvent {

	public enum ListOperation {Add, Insert, Clear}
	
	public final ListOperation op;
	public final Object argument;
	public final int position;
	
	public ListEvent(ListOperation op, Object argument, int position) {
		this.op = op;
		this.argument = argument;
		this.position = position;
	}
	
	@Override
	public String toString() {
		return "ListEvent[op="+op+", arg="+argument+", pos="+position+"]";
	}
	
}
