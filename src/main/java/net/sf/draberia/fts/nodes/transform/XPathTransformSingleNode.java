/*
 * Works like XPathTransformNode but keeps only one match. Each incoming XOM node is queried with a
 * compiled XPath expression, and the first result is sent on.
 */
package net.sf.draberia.fts.nodes.transform;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;

import nu.xom.Node;

import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.xom.XOMXPath;

@NodeName("XPathTransformSingle")
@Transform
public class XPathTransformSingleNode extends AbstractTransformNode<Node,Object> {

    private final XPath xpath;

    protected XPathTransformSingleNode() {
        super("XPathTransformSingleNode");
        this.xpath = null;
    }

    public XPathTransformSingleNode(String xpath) throws JaxenException {
        super("XPathTransformSingleNode: XPath = " + xpath);
        // Compiling here means a bad expression fails with JaxenException once, at construction.
        this.xpath = new XOMXPath(xpath);
    }

    public XPathTransformSingleNode(XPath xpath) {
        super("XPathTransformSingleNode: XPath = " + xpath.toString());
        this.xpath = xpath;
    }

    @Override
    protected Object transform(Node input) throws Exception {
        // Jaxen returns the first match in document order, or null when nothing matches.
        return xpath.selectSingleNode(input);
    }

    @Override
    public String toString() {
        return "XPath[" + xpath + "]";
    }
}
