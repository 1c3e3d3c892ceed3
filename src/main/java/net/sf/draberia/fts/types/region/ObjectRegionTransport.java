/*
 * Unpacks one XML region element into an AttributedRegion. The element needs at least one coord
 * child, and the shape comes from the first coord that CoordinateTransport reports as relative.
 * The optional Object child's userLabel, detectorLabel and saliency attributes are then copied
 * into region attributes under the names in xmlAttrToRegionAttr. fillInXMLAttributes runs on the
 * region element last. The two static collections are filled once at class load and are only read
 * afterwards.
 */
package net.sf.draberia.fts.types.region;

import de.unibi.agai.xml.transport.TransportConversionException;

import java.awt.Shape;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;

public class ObjectRegionTransport extends AttributedRegionTransport {

    private static final Logger logger = Logger.getLogger(ObjectRegionTransport.class
    .getName());

    public static final String OBJ_ELEMENT = "Object";

    public static final String COORD_ELEMENT = "coord";

    public static final String USERLABEL_ATTRIBUTE = "userLabel";

    public static final String DETECTORLABEL_ATTRIBUTE = "detectorLabel";

    public static final String SALIENCY_ATTRIBUTE = "saliency";

    /**
     * Both label attributes map to "name", so when an Object carries both, each is written to
     * "name" in HashMap iteration order, which this code does not fix.
     */
    private static final Map<String, String> xmlAttrToRegionAttr = new HashMap<String, String>();

    static {
        xmlAttrToRegionAttr.put(USERLABEL_ATTRIBUTE, "name");
        xmlAttrToRegionAttr.put(DETECTORLABEL_ATTRIBUTE, "name");
        xmlAttrToRegionAttr.put(SALIENCY_ATTRIBUTE, "saliency");
    }
    /**
     * Keys listed here are parsed with Integer.parseInt, so a value such as "0.5" makes unpack
     * throw NumberFormatException instead of TransportConversionException.
     */
    private static final Set<String> integerAttrs = new HashSet<String>();
    static {
        integerAttrs.add(SALIENCY_ATTRIBUTE);
    }

    public ObjectRegionTransport() {
        super("ObjectRegion");
    }

    @Override
    public AttributedRegion unpack(Node data) throws TransportConversionException {
        Element regionElem = asElement(data);
        Element objElem = regionElem.getFirstChildElement(OBJ_ELEMENT);
        Elements coordElems = regionElem.getChildElements(COORD_ELEMENT);
        if (coordElems.size() == 0) {
            throw new TransportConversionException(
                "Region without coordinate information: " + regionElem.toXML());
        }
        // Coords that are not relative are skipped; if none is relative, region stays null and the
        // check below rejects the element.
        Shape region = null;
        for (int j = 0, rn = coordElems.size(); j < rn; ++j) {
            Element coordElem = coordElems.get(j);
            if (CoordinateTransport.isRelativeCoord(coordElem)) {
                region = CoordinateTransport.parseAsShape(coordElem);
                break;
            }
        }
        if (region == null) {
            throw new TransportConversionException(
                "Skipping region: No relative coordinates found in " + regionElem.toXML());
        }
        AttributedRegion result = new AttributedRegion(region);
        // A missing Object child is accepted; the region then keeps only its shape plus whatever
        // fillInXMLAttributes adds.
        if (objElem != null) {
            for (Map.Entry<String,String> attrEntry: xmlAttrToRegionAttr.entrySet()) {
                Attribute attr = objElem.getAttribute(attrEntry.getKey());
                if (attr != null) {
                    if (integerAttrs.contains(attrEntry.getKey())) {
                        result.setAttribute(attrEntry.getValue(), Integer.parseInt(attr.getValue()));
                    } else {
                        result.setAttribute(attrEntry.getValue(), attr.getValue());
                    }
                }
            }
        }
        fillInXMLAttributes(result,regionElem);
        return result;
    }
}
