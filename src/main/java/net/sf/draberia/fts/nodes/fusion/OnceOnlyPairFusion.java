/*
 * Emits each pair only once: whenever the parent fusion produces a pair, both stored events are
 * cleared, so the next pair needs a fresh event from each source.
 */
package net.sf.draberia.fts.nodes.fusion;

import java.util.UUID;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.Fuse;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("OnceOnlyPair")
@Fuse
public class OnceOnlyPairFusion<T1, T2> extends PairFusion<T1, T2> {

    public OnceOnlyPairFusion(UUID uuid1, UUID uuid2) {
        super(uuid1, uuid2);
    }    
    
    public OnceOnlyPairFusion(String one, String two) {
        super(one, two);
    }       
    
    @Override
    public Event<? extends Pair<T1, T2>> handleEvent(Event<? extends Object> input) throws Exception {
        final Event<? extends Pair<T1, T2>> result = super.handleEvent(input);
        // Null means one side is still missing, so the stored event stays until its partner
        // arrives.
        if (result != null) {
            first = null;
            second = null;
        }        
        return result;
    }

    @Override
    public String toString() {
        return "onceOnly(" + super.toString() + ")";
    }

}
