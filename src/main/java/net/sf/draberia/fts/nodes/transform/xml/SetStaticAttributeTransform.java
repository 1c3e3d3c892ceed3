/*
 * Adds one attribute, whose name, optional namespace and value are all fixed at construction, to
 * each incoming element and emits that same element.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Attribute;
import nu.xom.Element;

@NodeName("SetStaticAttribute")
public class SetStaticAttributeTransform extends AbstractTransformNode<Element, Element> {

	private final Attribute attr;
	
	public SetStaticAttributeTransform(String attributeName, String attributeValue) {
		this(attributeName, null, attributeValue);
	}
	
	public SetStaticAttributeTransform(String attributeName, String namespaceURI,
			String attributeValue) {
		if (attributeName == null || attributeValue == null) {
			throw new NullPointerException("Illegal (non-null) args, got name="+attributeName+ ", value=" + attributeValue);
		}
		if (namespaceURI == null) {
			attr = new Attribute(attributeName, attributeValue);
		} else {
			attr = new Attribute(attributeName, namespaceURI, attributeValue);
		}
	}

	@Override
	protected Element transform(Element input) throws Exception {
		// The attribute is copied on each call because it can have only one parent element, and an
		// attribute already present with the same name and namespace is replaced.
		input.addAttribute(attr.copy());
		return input;
	}

}
