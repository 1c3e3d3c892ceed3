package net.sf.draberia.fts.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.Sink;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.engine.jmx.GraphWrapper;
import net.sf.draberia.fts.engine.jmx.NodeWrapper;
import net.sf.draberia.fts.marks.InitializerMark;
import net.sf.draberia.fts.marks.Marked;
import net.sf.draberia.fts.marks.SinkMark;
import net.sf.draberia.fts.marks.SourceConnectableMark;
import net.sf.draberia.fts.marks.SourceMark;
import net.sf.draberia.fts.nodes.filter.Filter;

/**
 * A Directed Graph of a network of Node objects designed to be processed by an Engine.
 * The contained nodes may be connected in a number of ways, and there is a
 * capability to retrieve drains and sources of a Graph.
 * <br><br>
 * Source and sink nodes are given by source and sink marks; without source
 * marks, sources are derived from the edge structure.
 */
public class Graph {

	private static final Logger logger = Logger.getLogger(Graph.class.getName());

	/**
	 * A directional edge of a graph connecting a Node "a" to a Node "b".
	 */
	protected class Edge<T> {

		/**
		 * Edges are stored twice, once keyed by a in emergents and once keyed by b in incidents
		 * with endpoints swapped, so "b" is always the far node from the map key.
		 */
		public final Node<?, ?> a;
		public final Node<?, ?> b;
		/**
		 * This is used to avoid duplicating edges in the graph. This is 
		 * equivalent to requiring considering (and protecting the structure from)
		 * multi-graphs.
		 */
		public AtomicInteger refcount = new AtomicInteger(1);

		/**
		 * Build an Edge connecting a to b.
		 * @param a
		 * @param b
		 */
		public Edge(Node<?, ?> a, Node<?, ?> b) {
			this.a = a;
			this.b = b;
		}

		/**
		 * Override so that edges compare by their endpoints, but the refcount
		 * is an internal object that does not affect the outcome.
		 */
		@Override
		public boolean equals(Object o) {
			// comparing to Edge only
			if (!(o instanceof Edge)) {
				return false;
			}
			// this is based on endpoints
			return a.equals(((Edge) o).a) && b.equals(((Edge) o).b);
		}

		@Override
		public int hashCode() {
			int hash = 7;
			// Null-tolerant hashing although equals dereferences a and b; endpoints are expected
			// non-null.
			hash = 29 * hash + (a != null ? a.hashCode() : 0);
			hash = 29 * hash + (b != null ? b.hashCode() : 0);
			return hash;
		}

		@Override
		public String toString() {
			return "Edge[a=" + a + ", b=" + b + "]";
		}
	}
	// information related to edges
	private final ConcurrentMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> emergents = new ConcurrentHashMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>>();
	/**
	 * Mirror of emergents: maps each node to edges leading back to the nodes that feed it.
	 */
	private final ConcurrentMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> incidents = new ConcurrentHashMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>>();

	/**
	 * Not synchronized; observer registration and notification assume a single mutating thread.
	 */
	protected final List<GraphObserver> observers = new LinkedList<GraphObserver>();

	/**
	 * Link node "a" to node "b" in the representation "map". A duplicate link
	 * increments the refcount of the existing edge.
	 * @param map Key-edge links are determined with this data structure.
	 * @param a Key value
	 * @param b Element
	 */
	protected synchronized void addEdge(ConcurrentMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> map, Node<?, ?> a, Node<?, ?> b) {
		// putIfAbsent then get keeps one list per key even if another thread created it first.
		map.putIfAbsent(a, new CopyOnWriteArrayList<Edge<?>>());
		List<Edge<?>> list = map.get(a);
		Edge<?> e = new Edge<Object>(a, b);
		int index = list.indexOf(e);
		// Connecting the same pair twice keeps one edge with refcount 2, so disconnect must be
		// called twice to remove it.
		if (index != -1) {
			list.get(index).refcount.incrementAndGet();
		} else {
			list.add(e);
		}
	}

	/**
	 * Remove edge(a,b) from a map. The edge is only removed once its
	 * refcount drops to 0.
	 * @param map
	 * @param a
	 * @param b
	 * @param <T>
	 */
	protected synchronized <T> void removeEdge(Map<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> map, Node<?, ? extends T> a, Node<? super T, ?> b) {
		List<Edge<?>> list = map.get(a);
		if (list == null) {
			return;
		}
		Edge<T> e = new Edge<T>(a, b);
		int index = list.indexOf(e);
		if (index == -1) {
			return;
		}
		// Still referenced by an earlier duplicate connect, so the edge stays.
		if (list.get(index).refcount.decrementAndGet() != 0) {
			return;
		}
		list.remove(index);
		// Empty lists are removed so containsKey reflects whether a node still has edges in that
		// direction, which isSource, isSink and connect rely on.
		if (list.size() == 0) {
			map.remove(a);
		}
	}

	/**
	 * A HashSet, so marks that are equal are stored once.
	 */
	private Set<Marked> markers = new HashSet<Marked>(1);

	/**
	 * Add a mark to the Graph.
	 * If an equal mark is present in the graph, nothing is changed.
	 * @param mark
	 * @return true if the set of markers was modified and false otherwise.
	 */
	public boolean mark(Marked mark) {
		return markers.add(mark);
	}

	/**
	 * Get markers of a specified type.
	 * @param markType
	 * @return The nodes associated with a specified type of mark.
	 */
	public Collection<Node<?, ?>> markedWith(Class<? extends Marked> markType) {
		Set<Node<?, ?>> marked = new HashSet<Node<?, ?>>();
		for (Marked m : markers) {
			// Matches subclasses too, e.g. markedWith(Marked.class) returns the node of every
			// mark.
			if (markType.isAssignableFrom(m.getClass())) {
				marked.add(m.getNode());
			}
		}
		return marked;
	}

	/**
	 * Build a combination of the Graphs supplied.
	 * @param graphs
	 * @return The resulting Graph containing the connections from elements of graphs as well as any
	 *		resulting connections or other changes from adding source-connectable nodes.
	 */
	public static Graph merge(Graph... graphs) {
		Graph merged = new Graph();
		Set<SourceConnectableMark> connectors = new HashSet<SourceConnectableMark>();
		for (Graph g : graphs) {
			merged.addContent(g);
			findConnectors(connectors, g);
		}
		// Connectors are linked only after all content is merged, so a connector can attach to
		// marks from any of the input graphs.
		connect(connectors, merged);
		return merged;
	}

	/**
	 * Add content from g into this Graph without altering other structure.
	 * @param g
	 */
	protected void addContent(Graph g) {
		addEdges(emergents, g.emergents);
		addEdges(incidents, g.incidents);
		markers.addAll(g.markers);
	}

	/**
	 * A node present in only one graph shares that graph's edge list; a node present in both gets
	 * a new list holding the edges of both, an edge in both once.
	 */
	private static void addEdges(ConcurrentMap<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> map, Map<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> other) {
		for (Map.Entry<Node<?, ?>, CopyOnWriteArrayList<Edge<?>>> e : other.entrySet()) {
			CopyOnWriteArrayList<Edge<?>> list = map.putIfAbsent(e.getKey(), e.getValue());
			if (list != null && list != e.getValue()) {
				CopyOnWriteArrayList<Edge<?>> both = new CopyOnWriteArrayList<Edge<?>>(list);
				both.addAllAbsent(e.getValue());
				map.put(e.getKey(), both);
			}
		}
	}

	/**
	 * Attempt to report questionable node use.
	 * @param from
	 * @param to
	 */
	void checkNodeUse(Node<?, ?> from, Node<?, ?> to) {
		if (from instanceof Sink) {
			logger.warning("Sink node " + from + " specified as from node");
		}
		if (to instanceof Source) {
			logger.warning("Source node " + to + " specified as to node");
		}
	}

	/**
	 * Find all SourceConnectable nodes in a graph.
	 * @param connectors
	 * @param g
	 */
	protected static void findConnectors(Set<SourceConnectableMark> connectors, Graph g) {
		for (Marked m : g.markers) {
			if (m instanceof SourceConnectableMark) {
				connectors.add((SourceConnectableMark) m);
			}
		}
	}

	/**
	 * Connect all source connectables to receptive targets.
	 * @param connectors
	 * @param g
	 */
	protected static void connect(Set<SourceConnectableMark> connectors, Graph g) {
		for (SourceConnectableMark c : connectors) {
			for (Marked target : g.markers) {
				// Skips linking a connector mark to itself.
				if (target == c) {
					continue;
				}
				c.connectIfCompatible(g, target);
			}
		}
	}

	/**
	 * Tries to add a Graph to this instance's structure.
	 * @param g Will be considered for integration into the internal Graph structures.
	 * @return this
	 */
	public Graph add(Graph g) {
		// Connectors from both graphs are considered, so existing connectors may also attach to
		// marks that g brings in.
		Set<SourceConnectableMark> connectors = new HashSet<SourceConnectableMark>(markers.size() + g.markers.size());
		addContent(g);
		findConnectors(connectors, this);
		findConnectors(connectors, g);
		connect(connectors, this);
		return this;
	}

	/**
	 * A convenience method that binds Methods to this Graph.
	 * @param <T> Input Data type.
	 * @param <U> Emitted Data Type.
	 * @param node
	 * @return a GraphConnector positioned at node.
	 */
	public <T, U> GraphConnector<T, U> getConnector(Node<? super T, ? extends U> node) {
		return new GraphConnector<T, U>(this, node);
	}

	/**
	 * Add a link. Connect "from" to "to".
	 * @param <T> The input type of "from".
	 * @param <T2> The return type of "to".
	 * @param from
	 * @param to
	 * @return a GraphConnector of matching parametric type parameters.
	 */
	public <T, T2> GraphConnector<T, T2> connect(Node<?, ? extends T> from, Node<? super T, ? extends T2> to) {
		// Computed before addEdge: a node is new only if it had no edge in either direction.
		boolean fromNodeAdded = !(emergents.containsKey(from) || incidents.containsKey(from));
		boolean toNodeAdded = !(emergents.containsKey(to) || incidents.containsKey(to));
		addEdge(emergents, from, to);
		addEdge(incidents, to, from);
		notifyGraphObservers(from, to, true, fromNodeAdded, toNodeAdded);
		checkNodeUse(from, to);
		return new GraphConnector<T, T2>(this, to);
	}

	/**
	 * Add a link. Connect all singular-valued sink-node results of "from" to "to". Each input to "to" will have
	 * the "this" source node as the originator.
	 * @param from
	 * @param to
	 */
	public <T> void mconnect(Node<?, ? extends Iterator<T>> from, Node<? super T, ?> to) {
		boolean fromNodeAdded = !(emergents.containsKey(from) || incidents.containsKey(from));
		boolean toNodeAdded = !(emergents.containsKey(to) || incidents.containsKey(to));
		addEdge(emergents, from, to);
		addEdge(incidents, to, from);
		checkNodeUse(from, to);
		notifyGraphObservers(from, to, true, fromNodeAdded, toNodeAdded);
	}

	/**
	 * Deliver input data to the node of the first case whose filter accepts it.
	 * @param <T> Input data type.
	 * @param from
	 * @param cases
	 */
	public <T> void selectFirstOf(Node<?, ? extends T> from, Pair<? extends Filter<T>, Node<? super T, ?>>... cases) {
		// Raw types since the varargs generic array cannot be typed precisely here.
		FirstOfSelector selector = new FirstOfSelector(cases);
		// The selector sits between from and the case nodes, so every case node also becomes an
		// emergent of the selector.
		connect(from, selector);
		for (Pair<? extends Filter<T>, Node<? super T, ?>> c : cases) {
			connect(selector, c.second);
		}
	}

	/**
	 * Deliver input data to the node of the first case whose filter accepts it,
	 * and connect each case node to "to".
	 * @param <T> Input data type.
	 * @param from
	 * @param to
	 * @param cases
	 */
	public <T, T2> void selectFirstOf(Node<?, ? extends T> from, Node<? super T2, ?> to, Pair<? extends Filter<T>, Node<? super T, ? extends T2>>... cases) {
		FirstOfSelector selector = new FirstOfSelector(cases);
		connect(from, selector);
		for (Pair<? extends Filter<T>, Node<? super T, ? extends T2>> c : cases) {
			connect(selector, c.second);
			// Each case node also feeds "to", so to receives output from whichever case handled
			// the data.
			connect(c.second, to);
		}
	}

	/**
	 * Deliver input data to the nodes of all cases whose filters accept it.
	 * @param <T> Input data type.
	 * @param from
	 * @param cases
	 */
	public <T> void selectAllOf(Node<?, ? extends T> from, Pair<? extends Filter<T>, Node<? super T, ?>>... cases) {
		AllOfSelector selector = new AllOfSelector(cases);
		connect(from, selector);
		for (Pair<? extends Filter<T>, Node<? super T, ?>> c : cases) {
			connect(selector, c.second);
		}
	}

	/**
	 * Deliver input data to the nodes of all cases whose filters accept it,
	 * and connect each case node to "to".
	 * @param <T> Input data type.
	 * @param from
	 * @param to
	 * @param cases
	 */
	public <T, T2> void selectAllOf(Node<?, ? extends T> from, Node<? super T2, ?> to, Pair<? extends Filter<T>, Node<? super T, ? extends T2>>... cases) {
		AllOfSelector selector = new AllOfSelector(cases);
		connect(from, selector);
		for (Pair<? extends Filter<T>, Node<? super T, ? extends T2>> c : cases) {
			connect(selector, c.second);
			connect(c.second, to);
		}
	}

	/**
	 * Remove a link from "from" to "to".
	 * @param from
	 * @param to
	 */
	public void disconnect(Node from, Node to) {
		// Nodes that were never linked leave the graph and its observers alone.
		List<Edge<?>> linked = emergents.get(from);
		if (linked == null || !linked.contains(new Edge<Object>(from, to))) {
			return;
		}
		removeEdge(emergents, from, to);
		removeEdge(incidents, to, from);
		// Computed after removal: a node counts as removed once it has no edges left in either
		// map.
		boolean fromNodeRemoved = !(emergents.containsKey(from) || incidents.containsKey(from));
		boolean toNodeRemoved = !(emergents.containsKey(to) || incidents.containsKey(to));
		notifyGraphObservers(from, to, false, fromNodeRemoved, toNodeRemoved);
	}

	/**
	 * An iterator over the "b" endpoints of a sequence of edges.
	 */
	private class NodeEdgeIterator implements Iterator<Node<?, ?>> {

		private final Iterator<Edge<?>> iter;

		/**
		 * Creates a node iterator with a specified underlying iterator.
		 * @param iter The iterator directing the sequence and access
		 */
		public NodeEdgeIterator(Iterator<Edge<?>> iter) {
			this.iter = iter;
		}

		public boolean hasNext() {
			return iter.hasNext();
		}

		public Node<?, ?> next() {
			return iter.next().b;
		}

		public void remove() {
			// Edges are only changed through connect and disconnect so refcounts stay consistent.
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}
	private static final List<Node<?, ?>> emptyList = Collections.emptyList();

	/**
	 * Iterate over the nodes linked to a in map; empty if a is null or unlinked.
	 * @param map
	 * @param a
	 * @return an iterator over the linked nodes.
	 */
	protected Iterator<Node<?, ?>> getIterator(Map<Node<?, ?>, ? extends List<Edge<?>>> map, Node<?, ?> a) {
		// Null or unknown nodes yield an empty iterator instead of null.
		if (a == null) {
			return emptyList.iterator();
		}
		List<Edge<?>> e = map.get(a);
		if (e == null) {
			return emptyList.iterator();
		}
		// The iterator reads a copy-on-write snapshot, so concurrent edits do not affect it.
		return new NodeEdgeIterator(e.iterator());
	}

	public Iterator<Node<?, ?>> getEmergents(Node<?, ?> a) {
		return getIterator(emergents, a);
	}

	public Iterator<Node<?, ?>> getIncidents(Node<?, ?> a) {
		return getIterator(incidents, a);
	}

	/**
	 * A source node has no incident edges, except possibly origin initializers.
	 * @param node
	 * @return True if node is a source; false otherwise.
	 */
	boolean isSource(Node<?, ?> node) {
		// A node with no outgoing edges is never a source.
		if (!emergents.containsKey(node)) {
			return false;
		}
		Set<Node<?, ?>> initializers = new HashSet<Node<?, ?>>(3);
		for (Marked m : markers) {
			if (m instanceof InitializerMark) {
				initializers.add(m.getNode());
			}
		}
		// a node is not a source if it is an initializer
		if (initializers.contains(node)) {
			return false;
		}
		// does not have incidents and is not an initializer
		if (!incidents.containsKey(node)) {
			return true;
		}
		// does have incidents and all are in the initializer list
		int initCount = 0;
		for (Edge<?> e : incidents.get(node)) {
			if (initializers.contains(e.b)) {
				++initCount;
			}
		}
		// True when every incoming edge comes from an initializer, e.g. 2 incidents both from
		// initializers gives true.
		return (initCount >= incidents.get(node).size());
	}

	/**
	 * The set of nodes with Initializers of a Graph are the nodes to which initialization
	 * sourced data is conveyed when the Graph is connected.
	 * @return The set of nodes that should receive an initialization event from the treated engine
	 */
	public Collection<Node<?, ?>> getInitializerNodes() {
		return markedWith(InitializerMark.class);
	}

	/**
	 * A sink is a node with incident but no emergent edges.
	 * @param node
	 * @return True if node is a sink; false otherwise.
	 */
	boolean isSink(Node<?, ?> node) {
		if (!incidents.containsKey(node)) {
			return false;
		}
		if (!emergents.containsKey(node)) {
			return true;
		}
		return false;
	}

	/**
	 * Explicit SourceMarks override structure; derived sources are used only when no node is
	 * marked.
	 */
	public Collection<Node<?, ?>> getSourceNodes() {
		Collection<Node<?, ?>> sources = markedWith(SourceMark.class);
		if (sources.isEmpty()) {
			for (Node<?, ?> n : emergents.keySet()) {
				if (isSource(n)) {
					sources.add(n);
				}
			}
		}
		return sources;
	}

	public Collection<Node<?, ?>> getSinkNodes() {
		// Unlike sources, marked sinks and structural sinks are unioned.
		Collection<Node<?, ?>> sinks = markedWith(SinkMark.class);
		for (Node<?, ?> n : incidents.keySet()) {
			if (isSink(n)) {
				sinks.add(n);
			}
		}
		return sinks;
	}

	/**
	 * Wraps the graph for use in JMX.
	 * @return A reference to the graph represented by the structure.
	 */
	public GraphWrapper wrap() {
		Set<Pair<NodeWrapper, NodeWrapper>> arcs = new HashSet<Pair<NodeWrapper, NodeWrapper>>();
		for (Iterator<CopyOnWriteArrayList<Edge<?>>> iter = emergents.values().iterator(); iter.hasNext();) {
			Collection<Edge<?>> edges = iter.next();
			for (Edge<?> edge : edges) {
				NodeWrapper a = new NodeWrapper(edge.a);
				NodeWrapper b = new NodeWrapper(edge.b);

				arcs.add(Pair.<NodeWrapper, NodeWrapper>create(a, b));
			}
		}
		Collection<Node<?, ?>> sources = getSourceNodes();
		List<NodeWrapper> sourceWraps = new ArrayList<NodeWrapper>(sources.size());
		for (Node<?, ?> source : sources) {
			sourceWraps.add(new NodeWrapper(source));
		}
		// Initializer nodes are listed among the sources for the JMX view.
		for (Node i : getInitializerNodes()) {
			sourceWraps.add(new NodeWrapper(i));
		}
		Collection<Node<?, ?>> sinks = getSinkNodes();
		List<NodeWrapper> sinkWraps = new ArrayList<NodeWrapper>(sinks.size());
		for (Node<?, ?> sink : sinks) {
			sinkWraps.add(new NodeWrapper(sink));
		}
		return new GraphWrapper(sourceWraps, sinkWraps, arcs);
	}

	/**
	 * Add a node observer. No effect if o is already has registered interest.
	 * @param o
	 */
	public void addObserver(GraphObserver o) {
		if (!observers.contains(o)) {
			observers.add(o);
		}
	}

	public void removeObserver(GraphObserver o) {
		observers.remove(o);
	}

	@Override
	public String toString() {
		return "Graph[emergents=" + emergents + ", incidents=" + incidents + ", markers=" + markers + "]";
	}

	protected void notifyGraphObservers(Node<?, ?> from, Node<?, ?> to, boolean connect, boolean fromNodeChanged, boolean toNodeChanged) {
		// Iterates over a copy so an observer may add or remove observers while being notified.
		List<GraphObserver> copy = new LinkedList<GraphObserver>(observers);
		for (GraphObserver o : copy) {
			if (connect) {
				o.edgeAdded(from, to);
				if (fromNodeChanged) {
					o.nodeAdded(from);
				}
				if (toNodeChanged) {
					o.nodeAdded(to);
				}
				// On connect the edge is reported before its new nodes; on disconnect also edge
				// first, then removed nodes.
				continue;
			}
			o.edgeRemoved(from, to);
			if (fromNodeChanged) {
				o.nodeRemoved(from);
			}
			if (toNodeChanged) {
				o.nodeRemoved(to);
			}
		}
	}

	/**
	 * Clear all Graph contents.
	 */
	public void clear() {
		// Observers stay registered and are not notified of clearing.
		emergents.clear();
		incidents.clear();
		markers.clear();
	}
}
