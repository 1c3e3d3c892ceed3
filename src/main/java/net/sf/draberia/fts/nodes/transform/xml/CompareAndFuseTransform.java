/*
 * Fuses a target document with the first background document whose comparison value matches its
 * own. The comparison XPath takes a string from each document. On a match, copies of the nodes
 * that copySelector finds in that background document are appended under the element that
 * insertionSelector finds in a copy of the target. With no background list, no key or no match,
 * the target passes through unchanged.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import java.util.List;
import java.util.Map;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Text;

import org.jaxen.JaxenException;
import org.jaxen.XPath;

@NodeName("CompareAndFuse")
public class CompareAndFuseTransform extends AbstractTransformNode<Map<String, Object>, Document> {

	private final XPath comparison;
	private final XPath copySelector;
	private final XPath insertionSelector;
	
	public static final String KEY_TARGET = "fuse.target";
	public static final String KEY_BACKGROUND = "fuse.background";
	
	public CompareAndFuseTransform(XPath comparison, XPath copySelector, XPath insertionSelector) {
		this.comparison = comparison;
		this.copySelector = copySelector;
		this.insertionSelector = insertionSelector;
	}
	

	protected String getComparisonValue(Document target) throws JaxenException {
		Node value = (Node)comparison.selectSingleNode(target);
		if (value != null) {
			return value.getValue();
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	protected Document fuse(Document target, Document bgDoc) throws JaxenException {
		// Working on a copy leaves the incoming target unchanged for any other consumer.
		target = target.copy();
		Element insertPoint = (Element)insertionSelector.selectSingleNode(target);
		List bgValues = copySelector.selectNodes(bgDoc);
		for (Object o : bgValues) {
			if (o instanceof Node) {
				insertPoint.appendChild(((Node)o).copy());
			} else {
				// Non-node results, such as strings or numbers from an XPath function, are added
				// as text.
				insertPoint.appendChild(new Text(o.toString()));
			}
		}
		return target;
	}
	
	@Override
	protected Document transform(Map<String, Object> input) throws Exception {
		Document target = (Document)input.get(KEY_TARGET);
		
		@SuppressWarnings("unchecked")
		List<Document> background = (List<Document>)input.get(KEY_BACKGROUND);
		
		if (background == null) {
			return target;
		}
		
		String targetValue = getComparisonValue(target);
		if (targetValue == null) {
			return target;
		}
		for (Document bgDoc : background) {
			String bgValue = getComparisonValue(bgDoc);
			// For example, with target key "42" and background keys "7" then "42", the second
			// document is fused and any later ones are ignored.
			if (targetValue.equals(bgValue)) {
				return fuse(target, bgDoc);
			}
		}
		return target;
	}

}
