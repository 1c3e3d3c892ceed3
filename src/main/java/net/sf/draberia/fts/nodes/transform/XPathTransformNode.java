/*
 * Evaluates a compiled XPath expression against each incoming XOM node and sends on the list of
 * all matches.
 */
package net.sf.draberia.fts.nodes.transform;

import java.util.List;

import net.sf.draberia.fts.annotations.NodeName;

import nu.xom.Node;

import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.xom.XOMXPath;

@NodeName("XPathTransform")
public class XPathTransformNode extends AbstractTransformNode<Node,List> {

    private final XPath xpath;

    protected XPathTransformNode() {
        super("XPathTransformNode");
        // The protected constructor stores no expression; toString then shows XPath[null].
        this.xpath = null;
    }

    public XPathTransformNode(String xpath) throws JaxenException {
        super("XPathTransformNode: XPath = " + xpath);
        // The string is compiled here, so a syntax error throws JaxenException at construction
        // rather than for each event.
        this.xpath = new XOMXPath(xpath);
    }

    public XPathTransformNode(XPath xpath) {
        super("XPathTransformNode: XPath = " + xpath.toString());
        this.xpath = xpath;
    }

    @Override
    protected List transform(Node input) throws Exception {
        return xpath.selectNodes(input);
    }

    @Override
    public String toString() {
        return "XPath[" + xpath + "]";
    }
}
