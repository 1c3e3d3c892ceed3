/*
 * Picks one object region from a map holding a saliency-point list and an object list. Each object
 * is paired with the first point, scanning from the end of the saliency-sorted list, whose
 * bounding box its shape intersects. That point's attributes are merged into the object, and the
 * paired objects are ranked to choose the result. Both input lists are changed in place: the
 * saliency list is re-sorted and matched objects gain merged attributes.
 */
package net.sf.draberia.fts.types.region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("RegionInfoRank")
public class RegionInfoRankTransformation extends AbstractTransformNode<Map<String, List<AttributedRegion>>, AttributedRegion> {

    public static final String KEY_SALIENT_REGIONS = "regions.saliency";

    public static final String KEY_OBJECT_REGIONS = "regions.objects";

    @Override
    protected AttributedRegion transform(Map<String, List<AttributedRegion>> input) throws Exception {
        List<AttributedRegion> saliencies = input.get(KEY_SALIENT_REGIONS);
        List<AttributedRegion> objects = input.get(KEY_OBJECT_REGIONS);
        if ((saliencies != null) && (objects != null)) {
            // SaliencyComparator puts the highest saliency at index 0, and the inner loop starts
            // at the last index, so each object pairs with the least salient point it touches;
            // with saliencies 9, 5 and 2, an object touching the 9 and the 2 pairs with 2.
            Collections.sort(saliencies, new SaliencyComparator());
            List<AttributedRegion> matched = new ArrayList<AttributedRegion>(objects.size());
            AttributedRegion matchSP = null, matchObj = null;
            // Objects are visited from last to first, so matched holds them in reverse input order
            // before the final sort.
            for (int p = objects.size() - 1; p >= 0; --p) {
                matchObj = objects.get(p);
                matchSP = null;
                for (int si = saliencies.size() - 1; si >= 0; --si) {
                    AttributedRegion sp = saliencies.get(si);
                    if (matchObj.region.intersects(sp.region.getBounds2D())) {
                        matchSP = sp;
                        break;
                    }
                }
                // Objects that touch no point are left out and are not merged.
                if (matchSP != null) {
                    matchObj.merge(matchSP);
                    matched.add(matchObj);
                }
            }
            if (matched.size() == 0) {
                return null;
            } else {
                // Ties under InfoNumberComparator fall to SaliencyComparator, which orders higher
                // saliency first, so among tied regions the last one has the lowest saliency
                // attribute.
                Collections.sort(matched, new SequentialComparator<AttributedRegion>(
                        new InfoNumberComparator(), new SaliencyComparator()));
                return matched.get(matched.size() - 1);
            }
        }
        return null;
    }
}
