/*
 * Replaces each map payload with a new HashMap of the same entries; the keys and values themselves
 * are shared, not cloned.
 */
package net.sf.draberia.fts.nodes.map;

import java.util.HashMap;
import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("CopyMap")
public class CopyMap
    extends AbstractTransformNode<Map, Map> {

    @Override
    protected Map transform(Map input) throws Exception {
        return new HashMap(input);
    }
}
