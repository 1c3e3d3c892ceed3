/*
 * Builds polygon regions from traced region elements. A vertices child gives the point count and
 * newline-separated "x y" lines, a center child gives x and y, and a metrics child holds size and
 * circumference values; all of these are stored as region attributes. unpack converts one element
 * and fails with TransportConversionException when the vertices are missing or empty. parseXML
 * collects every descendant region, logging and skipping those without vertices. Both paths share
 * parseVertices and the same attribute names.
 */
package net.sf.draberia.fts.types.region;

import de.unibi.agai.xml.transport.TransportConversionException;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Nodes;

public class TracedRegionTransport extends AttributedRegionTransport {

    private static final Logger logger = Logger.getLogger(TracedRegionTransport.class
    .getName());

    private static final String REGION_ELEMENT = "region";

    /**
     * The descendant axis matches region elements at any depth below the queried element, but not
     * the element itself.
     */
    private static final String REGION_XPATH = "descendant::" + REGION_ELEMENT;

    private static final String CENTER_ELEMENT = "center";

    private static final String METRICS_ELEMENT = "metrics";

    private static final String SIZE_ELEMENT = "size";

    private static final String CIRCUMFERENCE_ELEMENT = "circumference";

    private static final String VERTICES_ELEMENT = "vertices";

    private static final String X_ATTR = "x";

    private static final String Y_ATTR = "y";

    private static final String VALUE_ATTR = "value";

    private static final String COUNT_ATTR = "count";

    public TracedRegionTransport() {
        super("TracedRegion");
    }

    /**
     * Unlike unpack, this method does not throw TransportConversionException; malformed data
     * surfaces as runtime exceptions instead.
     */
    public static List<AttributedRegion> parseXML(Element e) {
        Nodes regionElements = e.query(REGION_XPATH);
        List<AttributedRegion> regions = new ArrayList<AttributedRegion>(regionElements.size());
        for (int i = 0; i < regionElements.size(); ++i) {
            Element region = (Element) regionElements.get(i);
            Element vertices = region.getFirstChildElement(VERTICES_ELEMENT);
            if (vertices == null) {
                logger.info("Skipping region without " + VERTICES_ELEMENT + " element.");
            } else {
                // A missing count attribute throws NullPointerException, and a non-numeric one
                // throws NumberFormatException; neither is caught, so one bad region aborts the
                // whole list.
                int verticesCount = Integer.valueOf(vertices.getAttribute(COUNT_ATTR).getValue());
                String verticesString = vertices.getValue();
                // Only a zero count or blank text is skipped; a negative count, or one larger than
                // the number of lines, reaches parseVertices and throws IllegalArgumentException.
                if ((verticesCount == 0) || (verticesString.trim().isEmpty())) {
                    logger.info("Skipping region with 0 vertices.");
                    continue;
                }
                int[][] verticesCoords = parseVertices(verticesCount, verticesString);

                Element center = region.getFirstChildElement(CENTER_ELEMENT);
                double centerX = CoordinateTransport.getDoubleAttr(center, X_ATTR);
                double centerY = CoordinateTransport.getDoubleAttr(center, Y_ATTR);

                // metrics, size and circumference must all be present; a missing element throws
                // NullPointerException at the following getFirstChildElement or getAttribute call.
                Element size = region.getFirstChildElement(METRICS_ELEMENT).getFirstChildElement(
                    SIZE_ELEMENT);
                int sizeValue = Integer.valueOf(size.getAttribute(VALUE_ATTR).getValue());
                Element circumference = region.getFirstChildElement(METRICS_ELEMENT).
                getFirstChildElement(CIRCUMFERENCE_ELEMENT);
                int circumferenceValue = Integer.valueOf(circumference.getAttribute(VALUE_ATTR).
                getValue());

                // Polygon uses the first verticesCount entries of the x and y arrays, which
                // parseVertices sizes to exactly that count.
                regions.add(new AttributedRegion(new Polygon(verticesCoords[0],
                        verticesCoords[1], verticesCount),
                        "size", Integer.valueOf(sizeValue),
                        "circumference",
                        Integer.valueOf(circumferenceValue),
                        "center_x", Double.valueOf(centerX),
                        "center_y", Double.valueOf(centerY)));
            }
        }
        return regions;
    }

    private static int[][] parseVertices(int verticesCount, String verticesString) {
        // One vertex per line, with x and y separated by a single space, for example "3 4". Extra
        // lines beyond the count are ignored.
        // Trimmed first, so a pretty-printed text that starts with a newline has no empty line.
        String[] coordPairs = verticesString.trim().split("\n");
        // Fewer lines than the count is rejected; more are allowed, so a count of 3 with text "1
        // 2\n3 4\n5 6\n7 8" keeps the first three points.
        if ((verticesCount < 0) || (verticesCount > coordPairs.length)) {
            throw new IllegalArgumentException("Vertex count " + verticesCount
                    + " does not match " + coordPairs.length + " coordinate lines.");
        }
        int[] xCoords = new int[verticesCount];
        int[] yCoords = new int[verticesCount];
        for (int i = 0; i < verticesCount; i++) {
            // Lines are trimmed, so indentation and a trailing \r are harmless. Two spaces between
            // numbers leave an empty token and throw NumberFormatException, and a line with one
            // number throws ArrayIndexOutOfBoundsException.
            String[] coordPair = coordPairs[i].trim().split(" ");
            xCoords[i] = Integer.valueOf(coordPair[0]);
            yCoords[i] = Integer.valueOf(coordPair[1]);
        }
        // Row 0 holds x and row 1 holds y, the argument order Polygon expects.
        int[][] vertices = {xCoords, yCoords};
        return vertices;
    }

    @Override
    public AttributedRegion unpack(Node data) throws TransportConversionException {
        // Unlike parseXML, this reads only the given element itself as the region, not its
        // descendants.
        if (data instanceof Document) {
            data = ((Document) data).getRootElement();
        }
        if (!(data instanceof Element)) {
            throw new TransportConversionException("Data is neither element nor"
                    + "Document");
        }
        Element region = (Element) data;
        Element vertices = region.getFirstChildElement(VERTICES_ELEMENT);
        if (vertices == null) {
            throw new TransportConversionException("region without " + VERTICES_ELEMENT
                    + " element.");
        }
        int verticesCount = Integer.valueOf(vertices.getAttribute(COUNT_ATTR).getValue());
        String verticesString = vertices.getValue();
        // These are the same checks parseXML makes, but here they reject the element instead of
        // skipping it.
        if ((verticesCount == 0) || (verticesString.trim().isEmpty())) {
            throw new TransportConversionException("Region with 0 vertices.");

        }

        int[][] verticesCoords = parseVertices(verticesCount, verticesString);

        Element center = region.getFirstChildElement(CENTER_ELEMENT);
        double centerX = CoordinateTransport.getDoubleAttr(center, X_ATTR);
        double centerY = CoordinateTransport.getDoubleAttr(center, Y_ATTR);

        // As in parseXML, a missing metrics, size or circumference element or value attribute
        // throws NullPointerException, not TransportConversionException.
        Element size = region.getFirstChildElement(METRICS_ELEMENT).getFirstChildElement(
            SIZE_ELEMENT);
        int sizeValue = Integer.valueOf(size.getAttribute(VALUE_ATTR).getValue());
        Element circumference = region.getFirstChildElement(METRICS_ELEMENT).
        getFirstChildElement(CIRCUMFERENCE_ELEMENT);
        int circumferenceValue = Integer.valueOf(circumference.getAttribute(VALUE_ATTR).getValue());

        return new AttributedRegion(new Polygon(verticesCoords[0],
                verticesCoords[1], verticesCount),
                "size", Integer.valueOf(sizeValue),
                "circumference",
                Integer.valueOf(circumferenceValue),
                "center_x", Double.valueOf(centerX),
                "center_y", Double.valueOf(centerY));
    }
}
