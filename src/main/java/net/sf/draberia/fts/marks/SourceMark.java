/*
 * Tags a node in the default scope; adds nothing else.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public class SourceMark extends Mark {
    
    public SourceMark(Node<?, ?> node) {
        super(node);
    }
}
