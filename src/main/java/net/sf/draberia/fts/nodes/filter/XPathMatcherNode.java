/*
 * Filters XOM documents by an XPath expression compiled once with Jaxen. Each event's document is
 * evaluated, and the event passes when the result is true under XPath boolean conversion. The
 * three constructors all end in the map-based one, which registers every namespace prefix on the
 * compiled expression before any evaluation.
 */
package net.sf.draberia.fts.nodes.filter;

import java.util.HashMap;
import java.util.Map;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

import nu.xom.Document;

import org.jaxen.JaxenException;
import org.jaxen.xom.XOMXPath;

@NodeName(value="XPathFilter")
@net.sf.draberia.fts.annotations.Filter
public class XPathMatcherNode extends AbstractFilter<Document>
{

    protected XOMXPath xpathExpr;

    public XPathMatcherNode(String xpath)
        throws JaxenException
    {
        this(xpath, new HashMap<String, String>());
    }

    public XPathMatcherNode(String xpath, String nsPrefix, String nsUri)
        throws JaxenException
    {
        this(xpath, buildNamespaceMap(nsPrefix, nsUri));
    }

    public XPathMatcherNode(String xpath, Map<String, String> namespaces)
        throws JaxenException
    {
        this.xpathExpr = new XOMXPath(xpath);
        for (String prefix : namespaces.keySet())
            xpathExpr.addNamespace(prefix, namespaces.get(prefix));
    }

    /**
     * Create a 1-size namespace map from the two given strings.
     */
    protected static Map<String, String> buildNamespaceMap(String pfx, String uri)
    {
        Map<String, String> map = new HashMap<String, String>(1);
        map.put(pfx, uri);
        return map;
    }

    /**
     * booleanValueOf converts the result, so a non-empty node-set, a non-zero number or a
     * non-empty string counts as true.
     */
    public boolean isMatch(Event<? extends Document> e) throws JaxenException
    {
        return xpathExpr.booleanValueOf(e.getData());
    }

    @Override
    public String toString() {
    	return xpathExpr.toString();
    }
}
