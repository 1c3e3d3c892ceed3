/*
 * Tests the XML nodes built on XOM and Jaxen: parsing strings into documents, matching and
 * querying them by XPath, editing elements and attributes, fusing documents and printing them.
 * parse() turns each literal into a Document through the same ParseString node that the graph test
 * uses. The other tests then run one node at a time on the parsed documents with Recorder.data.
 * One chain runs inside an engine started by the RunningEngines rule.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jaxen.xom.XOMXPath;
import org.junit.Rule;
import org.junit.Test;

import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.RunningEngines;
import net.sf.draberia.fts.engine.Graph;
import net.sf.draberia.fts.nodes.filter.XPathMatcherNode;
import net.sf.draberia.fts.nodes.transform.XPathTransformNode;
import net.sf.draberia.fts.nodes.transform.XPathTransformSingleNode;
import net.sf.draberia.fts.nodes.transform.xml.AddChildElementTransform;
import net.sf.draberia.fts.nodes.transform.xml.CompareAndFuseTransform;
import net.sf.draberia.fts.nodes.transform.xml.DocumentFromNode;
import net.sf.draberia.fts.nodes.transform.xml.InsertChildElementTransform;
import net.sf.draberia.fts.nodes.transform.xml.ParseString;
import net.sf.draberia.fts.nodes.transform.xml.SetDynamicAttributeTransform;
import net.sf.draberia.fts.nodes.transform.xml.SetStaticAttributeTransform;

import nu.xom.Document;
import nu.xom.Element;

public class XmlNodesTest {

    @Rule
    public final RunningEngines engines = new RunningEngines();

    /**
     * Shared by the tests, so every document comes from the ParseString node rather than from XOM
     * directly.
     */
    private static Document parse(String xml) throws Exception {
        return (Document) data(new ParseString(), xml);
    }

    @Test
    public void parsedDocumentsAreMatchedAndQueriedInARunningGraph() throws Exception {
        Recorder r = new Recorder();
        Graph g = new Graph();
        // The matcher drops parsed documents that lack /a/b, so only matching inputs reach the
        // string(/a/b) query.
        g.connect(r.bridge.getSource(), new ParseString()).connect(new XPathMatcherNode("/a/b"))
                .connect(new XPathTransformSingleNode("string(/a/b)")).connect(r.node("b"));
        engines.start(g);
        // There are two inputs but only one expected result, because the first document has no b
        // element.
        r.push("<a><c/></a>", "<a><b>found</b></a>");
        assertEquals(Arrays.asList("b=found"), r.await(1));
    }

    @Test
    public void xpathNodesWithANamespacePrefix() throws Exception {
        Document doc = parse("<a xmlns='urn:x'><b>1</b><b>2</b></a>");
        // Under a default namespace the elements belong to urn:x, so an unprefixed path finds
        // nothing until the prefix x is bound to urn:x.
        assertNull(data(new XPathMatcherNode("/a/b"), doc));
        assertNotNull(data(new XPathMatcherNode("/x:a/x:b", "x", "urn:x"), doc));
        // A prebuilt XOMXPath carries its own namespace binding, so the transform nodes can take
        // it instead of a string.
        XOMXPath all = new XOMXPath("/x:a/x:b");
        all.addNamespace("x", "urn:x");
        assertEquals(2, ((List<?>) data(new XPathTransformNode(all), doc)).size());
        // The single-node transform returns the first match in document order, the element holding
        // 1.
        assertEquals("1", ((Element) data(new XPathTransformSingleNode(all), doc)).getValue());
        // A path with no match gives an empty list rather than null.
        assertEquals(0, ((List<?>) data(new XPathTransformNode("/c"), doc)).size());
    }

    @Test
    public void elementAndAttributeTransforms() throws Exception {
        Document doc = parse("<a><first/></a>");
        Element root = doc.getRootElement();
        // Both transforms return the new child: add appends it at the end, and insert puts zero at
        // index 0 in its own namespace.
        Element added = (Element) data(new AddChildElementTransform("last"), root);
        Element inserted = (Element) data(new InsertChildElementTransform("zero", "urn:z", 0), root);
        assertEquals("<a><zero xmlns=\"urn:z\" /><first /><last /></a>", root.toXML());
        assertSame(added, root.getChild(2));
        // Walking up from any node in the tree reaches the same Document object that parse
        // returned.
        assertSame(doc, data(new DocumentFromNode(), inserted));

        data(new SetStaticAttributeTransform("s", "v"), root);
        assertEquals("v", root.getAttributeValue("s"));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(SetDynamicAttributeTransform.KEY_ELEMENT, root);
        // Without KEY_VALUE in the map the node returns null and sets nothing. Once the value 5 is
        // present, it returns the element and stores the attribute as the string "5".
        assertNull(data(new SetDynamicAttributeTransform("d"), map));
        map.put(SetDynamicAttributeTransform.KEY_VALUE, 5);
        assertSame(root, data(new SetDynamicAttributeTransform("d"), map));
        assertEquals("5", root.getAttributeValue("d"));
    }

    @Test
    public void compareAndFuseCopiesFromTheMatchingBackground() throws Exception {
        // The first path reads the id under any root name in both target and background, the
        // second selects what to copy from a background document, and the third says where to put
        // it in the target.
        CompareAndFuseTransform fuse = new CompareAndFuseTransform(new XOMXPath("/*/id"),
                new XOMXPath("/b/extra"), new XOMXPath("/t/slot"));
        Document target = parse("<t><id>1</id><slot/></t>");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(CompareAndFuseTransform.KEY_TARGET, target);
        map.put(CompareAndFuseTransform.KEY_BACKGROUND, Arrays.asList(
                parse("<b><id>2</id><extra>two</extra></b>"), parse("<b><id>1</id><extra>one</extra></b>")));
        Document fused = (Document) data(fuse, map);
        assertEquals("<t><id>1</id><slot><extra>one</extra></slot></t>", fused.getRootElement().toXML());
        // The target itself is left unchanged, because the fused result is a separate document.
        assertEquals("<t><id>1</id><slot /></t>", target.getRootElement().toXML());

        map.put(CompareAndFuseTransform.KEY_BACKGROUND, Arrays.asList(parse("<b><id>3</id><extra/></b>")));
        // When no background id matches, the node returns the target object itself.
        assertSame(target, data(fuse, map));
    }

    @Test
    public void xomPrintNodeWritesTheDocument() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            data(new XOMPrintNode(), parse("<a><b/></a>"));
        } finally {
            System.setOut(out);
        }
        // The expected text fixes the XML declaration, CRLF line ends and four-space indent that
        // the print node writes.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<a>\r\n    <b/>\r\n</a>\r\n", printed.toString("UTF-8"));
    }
}
