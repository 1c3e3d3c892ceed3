/*
 * Builds Graphviz DOT text for one or more graphs into a single buffer. Each addGraph call clears
 * the visited set, opens a digraph block, runs appendDescendants depth-first from each source
 * node, and closes the block. getDotString returns everything appended so far. appendDescendants
 * writes a node's attribute line, then one edge line per emergent, recursing after each edge.
 */
package net.sf.draberia.fts.export;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.engine.jmx.GraphWrapper;
import net.sf.draberia.fts.engine.jmx.NodeWrapper;

public class DotGraphExport {
    // nodes already visited, reset in addGraph method
    protected Set<NodeWrapper> nodesSeen = new HashSet<NodeWrapper>();

	/** The current Dot Document */
	private final StringBuilder dotDoc = new StringBuilder();

    protected void appendDescendants(StringBuilder sb, GraphWrapper g, NodeWrapper n) {
        // A node reached again by another path or a cycle still gets its incoming edge from the
        // caller, but its attributes and outgoing edges are written once, and recursion stops
        // here.
        if(nodesSeen.contains(n)) { return; }
        nodesSeen.add(n);
        Map<String,String> attrs = new HashMap<String,String>();

        // Transform nodes are drawn as boxes; others keep the Graphviz default shape.
        if(n.isTransformNode()) {
        	attrs.put("shape", "box");
        }
        // The label is wrapped in quotes, and formatNodeLabel escapes inner quotes so they cannot
        // end the DOT string early.
        attrs.put("label", "\"" + formatNodeLabel(n) + "\""); 

        sb.append(formatAttrs(n, attrs));
        
        Iterator<NodeWrapper> iter = g.getEmergents(n).iterator();
        while(iter.hasNext()) {
            NodeWrapper next = iter.next();
        	// Each edge precedes the whole subtree of its target; for node 3 with emergents 4 and
        	// 5 the output is "3 -> 4;", all of 4's lines, then "3 -> 5;".
        	sb.append(n.getId())
        	.append(" -> ")
        	.append(next.getId())
        	.append(";\n");
            appendDescendants(sb, g, next);
        }
    }
    
    protected String formatAttrs(NodeWrapper n, Map<String,String> attrs) {
    	// An empty map writes no statement at all.
    	if(attrs.size() == 0) { return ""; }
    	
    	StringBuilder sb = new StringBuilder();
    	// For example {shape=box, label="A"} on node 7 gives 7 [shape=box,label="A"]; the order
    	// follows HashMap iteration, and commas go only between entries.
    	sb.append(n.getId()).append(" [");
    	String[] parts = new String[attrs.size()];
    	int index = 0;
    	for(Map.Entry<String,String> e : attrs.entrySet()) {
    		parts[index++] = e.getKey()+'='+e.getValue();
    	}
    	for(int i = 0; i < parts.length; i++) {
    		sb.append(parts[i]);
    		if(i < parts.length-1) { sb.append(","); }
    	}
    	
    	return sb.append("];\n").toString();
    }
    
    protected String formatNodeLabel(NodeWrapper n) {
    	return n.getOriginalToString().replace("\"", "\\\"");
    }
    
    public void addGraph(String name, Graph g) {
    	addGraph(name, new GraphWrapper(g));
    }
    
    public void addGraph(String name, GraphWrapper g) {
    	// Clearing nodesSeen lets nodes drawn in an earlier graph be drawn again; dotDoc is kept,
    	// so graphs pile up in one document.
    	nodesSeen.clear();
        dotDoc.append("\ndigraph ").append(name).append(" {\n");
        Collection<NodeWrapper> sources = g.getSourceNodes();
        for(NodeWrapper n : sources) {
            appendDescendants(dotDoc, g, n);
        }
        dotDoc.append("}\n");
    }

    public String getDotString() {
        return dotDoc.toString();
    }
}
