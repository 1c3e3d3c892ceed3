/*
 * Maps each event's data to whether it equals a fixed, non-null target value.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("Equals")
public class EqualsTransform<T> extends AbstractTransformNode<T, Boolean> {

    private final T value;

    public EqualsTransform(T targetValue) {
        if (targetValue == null)
            throw new IllegalArgumentException("Target value must not be null");
        this.value = targetValue;
    }

    @Override
    protected Boolean transform(T input) throws Exception {
        // Calling equals on the target means a null input does not throw; by the equals contract
        // it yields false.
        return value.equals(input);
    }

}
