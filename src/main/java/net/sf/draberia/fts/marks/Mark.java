/*
 * Base mark pairing a node with a scope string, both required to be non-null; the one-argument
 * constructor uses SCOPE_DEFAULT.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public class Mark implements Marked {
    protected final Node<?, ?> node;
    protected final String scope;
    
    public Mark(Node<?, ?> node) {
        this(node, SCOPE_DEFAULT);
    }
    
    public Mark(Node<?, ?> node, String scope) {
        // Rejecting nulls here means isInScope and getNode never meet a null field later.
        if(node == null) { throw new NullPointerException("Node is null"); }
        if(scope == null) { throw new NullPointerException("Scope is null"); }
        this.node = node;
        this.scope = scope;
    }

    public final Node<?, ?> getNode() {
        return node;
    }

    public final Object getScope() {
        return scope;
    }
    
    public boolean isInScope(String scope) {
        // A null argument returns false instead of throwing; scopes match only by exact string
        // equality.
        return scope != null && this.scope.equals(scope);
    }
    
    public static String createScope(String label) {
        // Example: label "x" gives "scope.x".
        return SCOPE_DEFAULT+label;
    }
}
