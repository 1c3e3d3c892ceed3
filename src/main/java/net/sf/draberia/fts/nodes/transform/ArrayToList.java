/*
 * Passes array payloads on as lists without copying the elements.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.Arrays;
import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;

/**
 * Creates a List view of an array.
 *
 */
@NodeName("Array2List")
public class ArrayToList<T> extends AbstractTransformNode<T[], List<T>> {

    @Override
    protected List<T> transform(T[] input) throws Exception {
        // The list has a fixed size and is backed by the array: set writes through to the array,
        // and add or remove throw UnsupportedOperationException.
        return Arrays.asList(input);
    }

}
