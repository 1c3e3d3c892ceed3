/*
 * Flattens a map of named lists into one list. The result is sized from the summed list lengths
 * first, so addAll never has to grow it.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;

@NodeName("ConcatLists")
public class ConcatenateLists<T> extends AbstractTransformNode<Map<String,List<T>>, List<T>> {

    @Override
    protected List<T> transform(Map<String, List<T>> input) throws Exception {
        int length = 0;
        for (String key : input.keySet()) {
            length += input.get(key).size();
        }
        List<T> result = new ArrayList<T>(length);
        // Element order follows the map's iteration order. A null list fails with
        // NullPointerException in the sizing loop.
        for (List<T> sublist : input.values()) {
            result.addAll(sublist);
        }
        return result;
    }

}
