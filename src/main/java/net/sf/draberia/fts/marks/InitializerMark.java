/*
 * Tags a node within a scope; it adds no behaviour to Mark.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public class InitializerMark extends Mark {
    public InitializerMark(Node<?, ?> node) {
        super(node);
    }
    
    public InitializerMark(Node<?, ?> node, String scope) {
        super(node, scope);
    }
}
