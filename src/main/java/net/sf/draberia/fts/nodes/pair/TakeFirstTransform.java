/*
 * Reduces each pair payload to its first element and drops the second, so the output type is the
 * pair's first type.
 */
package net.sf.draberia.fts.nodes.pair;

import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("TakeFirst")
public class TakeFirstTransform<T>
    extends AbstractTransformNode<Pair<? extends T, ?>, T> {

    @Override
    protected T transform(Pair<? extends T, ?> input) {
        return input.first;
    }
}
