/*
 * Replaces a map payload with the value stored under one fixed string key.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("TakeKey")
public class TakeKeyTransform<T> extends AbstractTransformNode<Map<?,?>,T> {

    private final String key;

    public TakeKeyTransform(String key) {
        this.key = key;
    }

    @Override
    protected T transform(Map<?, ?> input) throws Exception {
        // Unchecked cast, so a value of the wrong type fails downstream where it is used, not
        // here.
        return (T) input.get(key);
    }

    @Override
    public String toString() {
        return "MapTake-Key=" + key;
    }
}
