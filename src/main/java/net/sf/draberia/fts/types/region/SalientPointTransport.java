/*
 * Unpacks one salient point element into an AttributedRegion holding an Integer "saliency"
 * attribute. An element whose local name is region gets its shape from
 * CoordinateTransport.parseCenterPoint and its saliency from its own attribute. Any other element
 * needs a saliency child carrying a saliency attribute and at least one coord child, and takes its
 * shape from the first relative coord. fillInXMLAttributes is applied to the result last.
 */
package net.sf.draberia.fts.types.region;

import de.unibi.agai.xml.transport.TransportConversionException;

import java.awt.Shape;
import java.util.logging.Logger;

import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;

public class SalientPointTransport extends AttributedRegionTransport {

    private static final Logger logger = Logger.getLogger(SalientPointTransport.class
    .getName());

    public static final String COORD_ELEMENT = "coord";

    public static final String REGION_ELEMENT = "region";

    public static final String SALIENCY_ELEMENT = "saliency";

    public static final String SALIENCY_ATTR = "saliency";

    public SalientPointTransport() {
        super("SalientPoint");
    }

    @Override
    public AttributedRegion unpack(Node data) throws TransportConversionException {
        // A Document is not unwrapped here, so callers must pass the element itself.
        if (!(data instanceof Element)) {
            throw new TransportConversionException("Node " + data + " not an Element");
        }
        Element pointElem = (Element) data;
        Shape pointRegion = null;
        int saliency = 0;
        // getLocalName ignores any namespace prefix, so a prefixed region element also takes the
        // short branch.
        if (!REGION_ELEMENT.equals(pointElem.getLocalName())) {
            Elements coordElems = pointElem.getChildElements(COORD_ELEMENT);
            Element saliencyNode = pointElem.getFirstChildElement(SALIENCY_ELEMENT);
            if ((saliencyNode == null) || (coordElems.size() == 0)
                    || (saliencyNode.getAttribute(SALIENCY_ATTR) == null)) {
                throw new TransportConversionException(
                    "Skipping incomplete point element " + pointElem.toXML());
            }
            // Integer.parseInt rejects a non-integer value such as "0.7" with
            // NumberFormatException, which is not wrapped.
            saliency = Integer.parseInt(saliencyNode.getAttributeValue(SALIENCY_ATTR));
            for (int j = 0, cn = coordElems.size(); j < cn; ++j) {
                Element coordElem = coordElems.get(j);
                if (CoordinateTransport.isRelativeCoord(coordElem)) {
                    pointRegion = CoordinateTransport.parseAsShape(coordElem);
                    break;
                }
            }
            if (pointRegion == null) {
                throw new TransportConversionException(
                    "Skipping point element: No relative coordinates found in " + pointElem.toXML());
            }
        } else {
            pointRegion = CoordinateTransport.parseCenterPoint(pointElem);
            // If the region element lacks the attribute, XOM's getAttributeValue returns null and
            // Integer.parseInt(null) throws NumberFormatException.
            saliency = Integer.parseInt(pointElem.getAttributeValue(SALIENCY_ATTR));
        }
        return fillInXMLAttributes(new AttributedRegion(pointRegion, "saliency",
                Integer.valueOf(saliency)), pointElem);
    }
}
