/*
 * Holds a serializable copy of an engine graph in terms of NodeWrapper: lists of source and sink
 * nodes, a set of all nodes, and for each node its outgoing (emergents) and incoming (incidents)
 * neighbours. The list constructor derives the node set and both adjacency maps from an arc list.
 * toElement writes the nodes with source and sink flags plus one arc element per outgoing entry,
 * and fromXML reads that form back, resolving arc ends through node ids and handing the result to
 * the same constructor.
 */
package net.sf.draberia.fts.engine.jmx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.engine.Graph;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Wrapper class for the {@link Graph} class, to be used in the JMX world.
 */
public class GraphWrapper implements Serializable {

	private static final String GRAPH_ELEMENT_NAME = "ftsGraph";
	private static final String NODES_ELEMENT_NAME = "nodes";
	private static final String ARCS_ELEMENT_NAME = "arcs";
	private static final String ARC_ELEMENT_NAME = "arc";
	private static final String FROM_ATTRIBUTE_NAME = "from";
	private static final String SINK_ATTRIBUTE_NAME = "sink";
	private static final String SOURCE_ATTRIBUTE_NAME = "source";
	private static final String TO_ATTRIBUTE_NAME = "to";

	/**
	 * Kept as given by the caller; isSource and toElement test membership here.
	 */
	private final List<NodeWrapper> sourceNodes;
	private final List<NodeWrapper> sinkNodes;
	private Set<NodeWrapper> allNodes = new HashSet<NodeWrapper>();

	/**
	 * emergents maps a node to the targets of its arcs, incidents to their origins; both hold one
	 * entry per arc, so a repeated arc appears twice.
	 */
	private Map<NodeWrapper, Collection<NodeWrapper>> emergents = new HashMap<NodeWrapper, Collection<NodeWrapper>>();
	private Map<NodeWrapper, Collection<NodeWrapper>> incidents = new HashMap<NodeWrapper, Collection<NodeWrapper>>();

	private static final long serialVersionUID = -4929854315501386842L;

	@Deprecated
	public GraphWrapper(final Graph graph) {
		Collection<Node<?, ?>> sources = graph.getSourceNodes();
		Collection<Node<?, ?>> sinks = graph.getSinkNodes();

		// Convert to NodeWrappers
		GraphWrapper wrapped = graph.wrap();
		// This is not only useful to assign final variables, but also for
		// removing duplicates, because we add all nodes from the edges!
		sourceNodes = wrapped.sourceNodes;
		sinkNodes = wrapped.sinkNodes;
		allNodes = wrapped.allNodes;
		emergents = wrapped.emergents;
		incidents = wrapped.incidents;

		// Sanity checks
		assert sourceNodes.size() == sources.size();
		// With assertions enabled, the sizes must match the graph's own source and sink
		// collections.
		assert sinkNodes.size() == sinks.size();
	}

	/**
	 * Example: sources [A], sinks [C] and arcs (A,B), (B,C) give allNodes {A,B,C}, emergents
	 * A→[B], B→[C], C→[] and incidents A→[], B→[A], C→[B].
	 */
	public GraphWrapper(final List<NodeWrapper> sources,
											final List<NodeWrapper> sinks,
											final Collection<Pair<NodeWrapper, NodeWrapper>> arcs) {
		sourceNodes = sources;
		sinkNodes = sinks;
		// Add all nodes; sources and sinks outside every arc too, so they get empty lists
		allNodes.addAll(sources);
		allNodes.addAll(sinks);
		for (Pair<NodeWrapper, NodeWrapper> arc : arcs) {
			allNodes.add(arc.first);
			allNodes.add(arc.second);
		}
		// Build the transition relation for the nodes
		for (NodeWrapper node : allNodes) {
			emergents.put(node, new ArrayList<NodeWrapper>());
			incidents.put(node, new ArrayList<NodeWrapper>());
		}
		// Every arc end is already a key from the loops above, so get never returns null here.
		for (Pair<NodeWrapper, NodeWrapper> arc : arcs) {
			emergents.get(arc.first).add(arc.second);
			incidents.get(arc.second).add(arc.first);
		}
	}

  /**
   * Returns the live set, not a copy.
   */
  Set<NodeWrapper> getAllNodes() {
    return allNodes;
  }

  public Collection<NodeWrapper> getEmergents(final NodeWrapper node) {
    // Returns null for a node that is not in the graph.
    return emergents.get(node);
  }

  public Collection<NodeWrapper> getIncidents(final NodeWrapper node) {
    return incidents.get(node);
  }

  public Collection<NodeWrapper> getSourceNodes() {
    return sourceNodes;
  }

  public Collection<NodeWrapper> getSinkNodes() {
    return sinkNodes;
  }

  /**
   * List.contains compares with equals on NodeWrapper in a linear scan.
   */
  public boolean isSource(final NodeWrapper source) {
	return sourceNodes.contains(source);
  }

  public boolean isSink(final NodeWrapper node) {
	// Judged from outgoing arcs, not from sinkNodes; a node absent from the graph throws
	// NullPointerException.
	return emergents.get(node).isEmpty();
  }

	/**
	 * Nodes and arcs come out in hash iteration order, so the element order is not fixed; the
	 * flags are the strings true and false.
	 */
	public Element toElement() {
		Element graphRoot = new Element(GRAPH_ELEMENT_NAME);
		Element nodes = new Element(NODES_ELEMENT_NAME);
		// Nodes that occur in arcs are written, and the sources and sinks.
		for (NodeWrapper node : getAllNodes()) {
			Element nodeElement = node.toElement();
			String sourceAttributeValue = Boolean.FALSE.toString();
			if (getSourceNodes().contains(node)) {
				sourceAttributeValue = Boolean.TRUE.toString();
			}
			nodeElement.addAttribute(new Attribute(SOURCE_ATTRIBUTE_NAME, sourceAttributeValue));
			String sinkAttributeValue = Boolean.FALSE.toString();
			if (getSinkNodes().contains(node)) {
				sinkAttributeValue = Boolean.TRUE.toString();
			}
			nodeElement.addAttribute(new Attribute(SINK_ATTRIBUTE_NAME, sinkAttributeValue));
			nodes.appendChild(nodeElement);
		}
		graphRoot.appendChild(nodes);
		Element arcs = new Element(ARCS_ELEMENT_NAME);
		// Arcs are written from the emergents side only, so each arc yields one element, with its
		// ends given by node id.
		for (Map.Entry<NodeWrapper, Collection<NodeWrapper>> emergent : emergents.entrySet()) {
			int fromId = emergent.getKey().getId();
			for (NodeWrapper toNode : emergent.getValue()) {
				Element arc = new Element(ARC_ELEMENT_NAME);
				arc.addAttribute(new Attribute(FROM_ATTRIBUTE_NAME, String.valueOf(fromId)));
				arc.addAttribute(new Attribute(TO_ATTRIBUTE_NAME, String.valueOf(toNode.getId())));
				arcs.appendChild(arc);
			}
		}
		graphRoot.appendChild(arcs);
		return graphRoot;
	}

	public static GraphWrapper fromXML(final Element graphRoot) {
		// Compared by local name, so a namespace prefix on the root does not matter.
		if (!GRAPH_ELEMENT_NAME.equals(graphRoot.getLocalName())) {
			throw new IllegalArgumentException("The XML root element for a graph must be <" + GRAPH_ELEMENT_NAME + ">");
		}
		List<NodeWrapper> sources = new ArrayList<NodeWrapper>();
		List<NodeWrapper> sinks = new ArrayList<NodeWrapper>();

		// Parse nodes
		Element nodesElement = graphRoot.getFirstChildElement(NODES_ELEMENT_NAME);
		// Only children named node are read; any other element under nodes is ignored.
		Elements nodeElements = nodesElement.getChildElements("node");
		List<NodeWrapper> nodes = new ArrayList<NodeWrapper>(nodeElements.size());
		// Lookup of nodes by id, used to resolve the arcs
		Map<Integer, NodeWrapper> idMap = new HashMap<Integer, NodeWrapper>(nodeElements.size());
		for (int i = 0; i < nodeElements.size(); i++) {
			Element nodeElement = nodeElements.get(i);
			NodeWrapper node = NodeWrapper.fromXML(nodeElement);
			// A missing attribute parses as false, so such a node is neither source nor sink.
			if (Boolean.parseBoolean(nodeElement.getAttributeValue(SOURCE_ATTRIBUTE_NAME))) {
				sources.add(node);
			}
			if (Boolean.parseBoolean(nodeElement.getAttributeValue(SINK_ATTRIBUTE_NAME))) {
				sinks.add(node);
			}
			nodes.add(node);
			// If two node elements share an id, arcs resolve to the later one.
			idMap.put(node.getId(), node);
		}

		// Parse arcs
		Element arcsElement = graphRoot.getFirstChildElement(ARCS_ELEMENT_NAME);
		Elements arcElements = arcsElement.getChildElements(ARC_ELEMENT_NAME);
		List<Pair<NodeWrapper, NodeWrapper>> arcs = new ArrayList<Pair<NodeWrapper, NodeWrapper>>();
		for (int i = 0; i < arcElements.size(); i++) {
			Element arcElement = arcElements.get(i);
			// A missing or non-numeric id throws NumberFormatException.
			int fromId = Integer.parseInt(arcElement.getAttributeValue(FROM_ATTRIBUTE_NAME));
			int toId = Integer.parseInt(arcElement.getAttributeValue(TO_ATTRIBUTE_NAME));
			arcs.add(Pair.create(idMap.get(fromId), idMap.get(toId)));
		}
		// Going through the list constructor rebuilds the node set and both adjacency maps the
		// same way as for a live graph.
		return new GraphWrapper(sources, sinks, arcs);
	}
}
