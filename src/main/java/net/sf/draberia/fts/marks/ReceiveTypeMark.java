/*
 * Records the type a node accepts; canReceive tells whether a given type fits it.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public class ReceiveTypeMark<T> extends Mark {
    private final Class<? extends T> intype;
    
    public ReceiveTypeMark(Node<? super T,?> node, Class<? extends T> intype) {
        super(node);
        this.intype = intype;
    }
    
    public ReceiveTypeMark(Node<? super T,?> node, String scope, Class<? extends T> intype) {
        super(node, scope);
        this.intype = intype;
    }
    
    public boolean canReceive(Class<?> type) {
        // With intype Number, Integer is accepted, but with intype Integer, Number is refused.
        return intype.isAssignableFrom(type);
    }
    
    @Override
    public String toString() {
        return "ReceiveMark[intype="+intype.getName()+", node="+node+"]";
    }
}
