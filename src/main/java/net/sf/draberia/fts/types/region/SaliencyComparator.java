/*
 * Orders regions by their "saliency" attribute, highest first; a missing attribute makes
 * getSaliency throw NullPointerException, and a value that is not a Number throws
 * ClassCastException.
 */
package net.sf.draberia.fts.types.region;

import java.util.Comparator;

public class SaliencyComparator implements Comparator<AttributedRegion> {

    public static int getSaliency(AttributedRegion ar) {
        return ((Number) ar.getAttribute("saliency")).intValue();
    }

    public int compare(AttributedRegion o1, AttributedRegion o2) {
        return (getSaliency(o2) - getSaliency(o1));
    }
}
