/*
 * Unpacks a list of salient points. The base adapter selects child elements through
 * selectListElements and unpacks each with the shared SalientPointTransport. This unpack then
 * reads width and height from the root element and gives every resulting region the same Dimension
 * as its "resolution" attribute, which RegionResolutionScale reads. Missing resolution attributes
 * only log a warning. Non-numeric ones fail the whole conversion.
 */
package net.sf.draberia.fts.types.region;

import de.unibi.agai.xml.transport.AbstractArrayTransportAdapter;
import de.unibi.agai.xml.transport.TransportConversionException;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Logger;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Node;

public class SalientPointArrayTransport extends AbstractArrayTransportAdapter<AttributedRegion> {

    private static final Logger logger = Logger.getLogger(SalientPointArrayTransport.class
    .getName());

    /**
     * One static instance serves every array transport for unpacking single elements and is handed
     * to the base adapter.
     */
    private static final SalientPointTransport spt = new SalientPointTransport();

    public static final String POINT_ELEMENT = "point";

    public static final String REGION_ELEMENT = "region";

    public static final String WIDTH_ATTR = "width";

    public static final String HEIGHT_ATTR = "height";

    public SalientPointArrayTransport() {
        super(spt, AttributedRegion[].class, "SalientPointArray");
    }

    @Override
    public AttributedRegion[] unpack(Node data) throws TransportConversionException {
        // All elements are unpacked before the resolution attributes are checked, so a bad element
        // fails first, even if the resolution attributes are fine.
        AttributedRegion[] result = super.unpack(data);
        // A Document is unwrapped so that width and height are read from its root element.
        if (data instanceof Document) {
            data = ((Document) data).getRootElement();
        }
        if (data instanceof Element) {
            Element root = (Element) data;
            Attribute widthAttr = root.getAttribute(WIDTH_ATTR);
            Attribute heightAttr = root.getAttribute(HEIGHT_ATTR);
            if ((widthAttr == null) || (heightAttr == null)) {
                logger.warning("Saliency list has no resolution attributes.");
            } else {
                try {
                    int width = Integer.parseInt(widthAttr.getValue());
                    int height = Integer.parseInt(heightAttr.getValue());
                    Dimension d = new Dimension(width, height);
                    // Every region shares one Dimension instance, so changing it through one
                    // region changes it for all of them.
                    for (AttributedRegion ar : result) {
                        ar.setAttribute("resolution", d);
                    }
                } catch (NumberFormatException ex) {
                    throw new TransportConversionException("Dimension attributes invalid ",ex);
                }
            }
        }
        return result;
    }

    @Override
    protected List<Node> selectListElements(Node data) throws TransportConversionException {
        Element e = asElement(data);
        Elements es = e.getChildElements(POINT_ELEMENT);
        // point children are preferred; region children are read only when there is no point
        // child, so in a mix only the points are returned.
        if (es.size() == 0) {
            es = e.getChildElements(REGION_ELEMENT);
        }
        return toList(es);
    }
}
