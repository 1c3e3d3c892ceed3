/*
 * Applies another transform node to every array element, overwrites the incoming array in place
 * and returns that same array.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("ApplySingleToArray")
public class GenericInplaceArrayProcessor<T> extends AbstractTransformNode<T[], T[]> {

    private final AbstractTransformNode<? super T,? extends T> backend;

    public GenericInplaceArrayProcessor(AbstractTransformNode<? super T, ? extends T> backend) {
        this.backend = backend;
    }

    @Override
    protected T[] transform(T[] input) throws Exception {
        for (int i = 0; i < input.length; i++) {
            // Calls the backend's transform directly, not its handleEvent. An exception here
            // leaves the earlier slots already replaced.
            input[i] = backend.transform(input[i]);
        }
        return input;
    }

}
