/*
 * Base for nodes that carry a fixed name. getName returns the name, and toString shows it as
 * Node[name=...].
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Node;

public abstract class AbstractNode<TIn, TOut> implements Node<TIn, TOut> {

    protected final String name;

    /**
     * Anonymous classes have an empty simple name, so the full class name is used for them
     * instead.
     */
    public AbstractNode() {
        String n = getClass().getSimpleName();
        if (n == null || n.length() == 0) {
            n = getClass().getName();
        }
        name = n;
    }

    public AbstractNode(String name) {
         this.name = name;
    }

    @Override
    public String toString() {
        return "Node[name=" + name + "]";
    }

    public String getName() {
        return name;
    }
}
