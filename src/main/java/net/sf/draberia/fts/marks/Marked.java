/*
 * A mark's node plus a scope test; SCOPE_DEFAULT is shared prefix.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public interface Marked {
    public static final String SCOPE_DEFAULT = "scope.";
    Node<?,?> getNode();    
    boolean isInScope(String scope);
}
