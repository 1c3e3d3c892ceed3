/*
 * Returns the object region that intersects a saliency point, with that point's attributes merged
 * into it. Points are tried in the order set by the outer loop, and objects in list order. The
 * result is null when either list is missing from the map or no pair intersects. The saliency list
 * is re-sorted in place.
 */
package net.sf.draberia.fts.types.region;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("RegionRank")
public class RegionRankTransformation extends AbstractTransformNode<Map<String, List<AttributedRegion>>, AttributedRegion> {

    public static final String KEY_SALIENT_REGIONS = "regions.saliency";

    public static final String KEY_OBJECT_REGIONS = "regions.objects";

    @Override
    protected AttributedRegion transform(Map<String, List<AttributedRegion>> input) throws Exception {
        List<AttributedRegion> saliencies = input.get(KEY_SALIENT_REGIONS);
        List<AttributedRegion> objects = input.get(KEY_OBJECT_REGIONS);
        if ((saliencies != null) && (objects != null)) {
            // The list is sorted highest saliency first, but the outer loop starts at the last
            // index, so points are tried from lowest saliency up; with saliencies 9, 5 and 2 and
            // objects touching only 9 and 5, the 5 is chosen.
            Collections.sort(saliencies, new SaliencyComparator());
            AttributedRegion matchSP = null;
            AttributedRegion matchObj = null;
            OUT: // label for the search outer loop
            for (int p = saliencies.size() - 1; p >= 0; --p) {
                matchSP = saliencies.get(p);
                // For a given point, the earliest object in the list whose bounds it intersects
                // wins.
                for (AttributedRegion obj : objects) {
                    if (matchSP.region.intersects(obj.region.getBounds2D())) {
                        matchObj = obj;
                        break OUT;
                    }
                }
            }

            // matchSP ends as the last point tried, but it is merged only when matchObj was set
            // for that same point just before the break.
            if (matchObj != null) {
                matchObj.merge(matchSP);
                return matchObj;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
}
