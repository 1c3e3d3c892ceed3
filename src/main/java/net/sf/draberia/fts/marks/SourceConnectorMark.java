/*
 * Links its own node to a remote mark's node in a graph when the remote mark shares this scope and
 * the subclass accepts it.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.engine.Graph;

public abstract class SourceConnectorMark<TOut> extends Mark implements SourceConnectableMark {
    
    public SourceConnectorMark(Node<?,? extends TOut> node, String scope) {
        super(node, scope);
    }
    
    public SourceConnectorMark(Node<?,? extends TOut> node) {
        super(node);
    }
    
    public boolean connectIfCompatible(Graph g, Marked m) {
        // Scope is checked first, so isCompatible is never asked about out-of-scope marks.
        if(!m.isInScope(this.scope)) { return false; }
        if(isCompatible(m)) {
            // The edge runs from this node to the remote node.
            g.connect(this.node, (Node) m.getNode());
            return true;
        }
        return false;
    }
    
    protected abstract boolean isCompatible(Marked mark);
}
