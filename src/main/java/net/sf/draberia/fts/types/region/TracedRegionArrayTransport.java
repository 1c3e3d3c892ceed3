/*
 * Unpacks every region element below the given node into an AttributedRegion array. A compiled
 * XPath selects descendant region elements, and the base adapter unpacks each one with the shared
 * TracedRegionTransport. A region nested inside another is selected as well.
 */
package net.sf.draberia.fts.types.region;

import de.unibi.agai.xml.transport.AbstractArrayTransportAdapter;
import de.unibi.agai.xml.transport.TransportConversionException;

import java.util.List;

import nu.xom.Node;

import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.xom.XOMXPath;

public class TracedRegionArrayTransport extends AbstractArrayTransportAdapter<AttributedRegion> {

    private static final String REGION_ELEMENT = "region";

    private static final TracedRegionTransport trt = new TracedRegionTransport();

    private static XPath selector;

    static {
        // Compiled once at class load and shared by all instances; on failure only the message is
        // printed and selector stays null.
        try {
            // Relative to the node passed in, so only its descendant regions are selected.
            selector = new XOMXPath(".//" + REGION_ELEMENT);
        } catch (JaxenException ex) {
            System.err.println(ex.getMessage());
            selector = null;
        }
    }

    public TracedRegionArrayTransport() {
        super(trt, AttributedRegion[].class, "TracedRegionArray");
    }

    @Override
    protected List<Node> selectListElements(Node data) throws TransportConversionException {
        try {
            // Jaxen returns the matches in document order, so the array follows the order of the
            // regions in the XML.
            return selector.selectNodes(data);
        } catch (JaxenException ex) {
            throw new TransportConversionException("Cannot look up list elements", ex);
        }
    }
}
