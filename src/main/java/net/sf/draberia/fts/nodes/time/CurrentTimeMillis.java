/*
 * Replaces each event's data with the current wall-clock time in milliseconds and ignores the
 * incoming value entirely.
 */
package net.sf.draberia.fts.nodes.time;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("CurrentTimeMillis")
public class CurrentTimeMillis extends AbstractTransformNode<Object, Long> {

    @Override
    protected Long transform(Object input) throws Exception {
        return System.currentTimeMillis();
    }
}
