package net.sf.draberia.fts.export;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.draberia.fts.annotations.Fuse;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.engine.jmx.GraphWrapper;
import net.sf.draberia.fts.engine.jmx.NodeWrapper;

/**
 * Writes Graphviz dot text in activity-diagram style: start and end circles, diamonds for filters
 * and before nodes with several incidents, black bars for fuse nodes and after nodes with several
 * emergents.
 */
public class ActivityGraphExport {
    // nodes already visited, reset in addGraph method
    protected Set<NodeWrapper> nodesSeen = new HashSet<NodeWrapper>();

	/** The current Dot Document */
	private final StringBuilder dotDoc = new StringBuilder();

    
    /*
     * As we parse the graph, we add fork and join bars.  Define
     * the attributes for these bars here.
     */
    private static final Map<String, String> barAttrs;
    static {
    	HashMap<String,String> attrs = new HashMap<String, String>();
    	attrs.put("label", "\"\"");
    	attrs.put("shape", "rect");
    	attrs.put("style", "filled");
    	attrs.put("fillcolor", "black");
    	attrs.put("height", "0.1");
    	barAttrs = Collections.unmodifiableMap(attrs);
    }
    
    /*
     * As we parse the graph, we add basic decision diamonds.  This
     * is used for filters and fusing nodes when in-degree > 1
     */
    private static final Map<String, String> diamondAttrs;
    static {
    	HashMap<String,String> attrs = new HashMap<String, String>();
    	attrs.put("label", "\"\"");
    	attrs.put("style", "\"\"");
    	attrs.put("shape", "diamond");
    	diamondAttrs = Collections.unmodifiableMap(attrs);
    }
    
    protected void appendDescendants(StringBuilder sb, GraphWrapper g, NodeWrapper n) {
        // Shared descendants and cycles are reached more than once; this guard emits each node's
        // declaration and outgoing edges only once per graph.
        if(nodesSeen.contains(n)) { return; }
        nodesSeen.add(n);
        Map<String,String> nodeAttrs = new HashMap<String,String>();
        Map<String,String> edgeAttrs = new HashMap<String,String>();
        if(n.isFilterNode()) {
        	nodeAttrs.putAll(diamondAttrs);

    		edgeAttrs.put("taillabel", "\"["+formatNodeLabel(n)+"]\"");	// filter name, for edge with filter bars
        } else if(n.isAnnotationPresent(Fuse.class)) {
        	nodeAttrs.putAll(barAttrs);

        	// Keeps the text after the last dot, e.g. "a.b.Merge" gives "Merge"; a name without
        	// dots is kept whole.
        	String[] nameParts = n.getOriginalClass().split("\\.");		// class name w/o package
        	edgeAttrs.put("taillabel", "\""+nameParts[nameParts.length-1]+"\"");
        } else {
	        nodeAttrs.put("shape", "box");
	        nodeAttrs.put("style", "rounded");
	        nodeAttrs.put("label", "\"" + formatNodeLabel(n) + "\""); 
        }
        String id = Integer.toString(n.getId());
        
        /*
         * FUSE BARRIER
         */
        Collection<NodeWrapper> incidents = g.getIncidents(n);
		// Incoming edges are written with the plain id, so they land on the diamond declared under
		// that id. The node itself is renamed, e.g. id 7 becomes diamond "7" -> box "real7".
		if(incidents.size() > 1 && !n.isFilterNode() && !n.isAnnotationPresent(Fuse.class)) {		//fuse node barrier TODO make the barrier real graph, this is only a visual flourish
	        sb.append("// insert fuse before ").append(formatNodeLabel(n)).append("\n");

	        sb.append(id);
	        sb.append(formatAttrs(diamondAttrs));
	        
	        sb.append(id + " -> ");
        	id = "real"+id;
	        sb.append(id).append("\n");
        }
        
        /*
         * ADD A NODE
         */
        sb.append(id);
        sb.append(formatAttrs(nodeAttrs));
        
        /*
         * SPLIT BARRIER
         */
        Collection<NodeWrapper> emergents = g.getEmergents(n);
        // The edge into the split bar carries the filter or fuse tail label. The bar then becomes
        // the tail of every outgoing edge.
        if(emergents.size() > 1) {	//split node
	        sb.append("// inserting split after ").append(formatNodeLabel(n)).append("\n");

	        String splitid = "split"+id;
        	sb.append(id).append(" -> ").append(splitid); 
        	sb.append(formatAttrs(edgeAttrs));
	        
        	// insert split
        	sb.append(splitid).append(formatAttrs(barAttrs));
        	
			// Without clearing, the label would repeat on each edge leaving the bar.
			edgeAttrs.clear();				// reset edge attrs b/c filter only displays before first node
        	 
        	id = splitid;					// split becomes new tail
        }
        
        /*
         * RECURSE TO WALK THE NODES
         */
        for(NodeWrapper next : emergents) {
        	// The edge is written before recursing, so edges into already seen nodes still appear.
        	sb.append(id)
        	.append(" -> ")
        	.append(next.getId());
            sb.append(formatAttrs(edgeAttrs));
            appendDescendants(sb, g, next);
        }
        
        // With else-if, a node that is both source and sink gets only the start edge. The end
        // edge leaves the node itself, not the diamond of a join before it.
        if(n.isSource()) {
            sb.append("start -> ").append(n.getId()).append("\n");
        } else if(n.isSink()) {
            sb.append(id).append(" -> end\n");
        }
    }
    
    /**
     * An empty map gives ";\n" to end the statement; otherwise " [k=v,...];\n" in HashMap
     * iteration order, not insertion order.
     */
    protected String formatAttrs(Map<String,String> attrs) {
    	if(attrs.size() == 0) { return ";\n"; }
    	
    	StringBuilder sb = new StringBuilder();
    	sb.append(" [");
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
    	// Quotes are escaped because the label is placed inside a quoted dot string.
    	return n.getOriginalToString().replace("\"", "\\\"");
    }
    
    public void addGraph(String name, Graph g) {
    	addGraph(name, new GraphWrapper(g));
    }
    
    public void addGraph(String name, GraphWrapper g) {
    	// Cleared per graph so a node shared by several graphs is drawn in each; dotDoc keeps
    	// adding digraphs.
    	nodesSeen.clear();
        dotDoc.append("\ndigraph ").append(name).append(" {\n");
        dotDoc.append("splines=false\n");
        dotDoc.append("start[shape=circle, style=filled];\n");
        dotDoc.append("end[shape=doublecircle, style=filled];\n");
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
