/*
 * Replaces every event's data with one object given at construction. The same instance goes out
 * each time, so changes made to it are seen by later events.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("StaticObject")
public class StaticTransform<T> extends AbstractTransformNode<Object,T> {

    private final T object;

    public StaticTransform(T object) {
        this.object = object;
    }

    @Override
    protected T transform(Object input) throws Exception {
        return object;
    }

}
