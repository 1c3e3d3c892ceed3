/*
 * Waits for each incoming future on the calling thread, so the pipeline blocks until the result
 * exists.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import net.sf.draberia.fts.annotations.NodeName;

/**
 * Transform a {@linkplain Future}<T> into a Event<T> by calling
 * the get() method.
 *
 */
@NodeName("FutureGet")
public class FutureGetNode<T> extends AbstractTransformNode<Future<T>, T> {

    public FutureGetNode() {
        super("FutureGetNode");
    }

    @Override
    protected T transform(Future<T> input) throws Exception {
        try {
            return input.get();
        } catch (ExecutionException ex) {
            // Unwrapping the ExecutionException means downstream sees the task's own exception
            // rather than the wrapper.
            throw (Exception)ex.getCause();
        }
    }

}
