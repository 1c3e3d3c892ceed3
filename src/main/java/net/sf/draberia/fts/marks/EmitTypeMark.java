/*
 * A source-side mark that records the type its node emits and links only to receive marks able to
 * accept that type.
 */
package net.sf.draberia.fts.marks;

import net.sf.draberia.fts.Node;

public class EmitTypeMark<T> extends SourceConnectorMark<T> implements SourceConnectableMark {
    private final Class<? super T> outtype;
    
    public EmitTypeMark(Node<?,? extends T> node, Class<? super T> outtype) {
        super(node);
        this.outtype = outtype;
    }
    
    public EmitTypeMark(Node<?,? extends T> node, String scope, Class<? super T> outtype) {
        super(node, scope);
        this.outtype = outtype;
    }

	@Override
	public boolean isCompatible(Marked m) {
        // With outtype Integer, a ReceiveTypeMark for Number matches, while one for String does
        // not.
        return m instanceof ReceiveTypeMark && ((ReceiveTypeMark<?>)m).canReceive(outtype);
	}

	@Override
    public String toString() {
        return "EmitMark[outtype="+outtype.getName()+", node="+node+"]";
    }
}
