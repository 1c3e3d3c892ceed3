/*
 * Replaces each region that carries a Dimension under "resolution" with a rectangle one pixel in
 * size at that resolution, anchored at the top-left of the region's bounds. Other regions are
 * passed through as the same objects. The output is a new array of the same length.
 */
package net.sf.draberia.fts.types.region;

import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("ResolutionScale")
public class RegionResolutionScale extends AbstractTransformNode<AttributedRegion[], AttributedRegion[]> {

    /**
     * The size becomes 1/width by 1/height, one pixel in relative units; at 640x480, a point at
     * (0.5, 0.25) becomes a 0.0015625 by about 0.00208 rectangle at (0.5, 0.25). A zero width
     * gives infinity from double division, not an exception.
     */
    protected Rectangle2D getScaled(Shape pointShape, Dimension resolution) {
        Rectangle2D original = pointShape.getBounds2D();
        final double widthRatio = 1d / resolution.width;
        final double heightRatio = 1d / resolution.height;
        return new Rectangle2D.Double(original.getX(),
                original.getY(), widthRatio, heightRatio);
    }

    @Override
    protected AttributedRegion[] transform(AttributedRegion[] input) throws Exception {
        AttributedRegion[] result = new AttributedRegion[input.length];
        for (int i = 0; i < input.length; ++i) {
            Object res = input[i].getAttribute("resolution");
            if (res != null && res instanceof Dimension) {
                result[i] = new AttributedRegion(getScaled(input[i].region, (Dimension) res),
                        input[i]);
            } else {
                result[i] = input[i];
            }
        }
        return result;
    }
}
