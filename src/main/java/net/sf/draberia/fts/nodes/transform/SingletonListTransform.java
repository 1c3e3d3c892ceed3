/*
 * Wraps each payload in a one-element list.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.Arrays;
import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("SingletonList")
public class SingletonListTransform<T> extends AbstractTransformNode<T,List<T>> {

    @Override
    protected List<T> transform(T input) throws Exception {
        // The list has a fixed size: set works, and add or remove throw
        // UnsupportedOperationException.
        return Arrays.asList(input);
    }

}
