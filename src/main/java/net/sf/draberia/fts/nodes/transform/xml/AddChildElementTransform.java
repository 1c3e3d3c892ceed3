/*
 * Appends a new empty child element, whose name and optional namespace are fixed at construction,
 * to each incoming element and emits that new child rather than the parent.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Element;

@NodeName("AddChildElement")
public class AddChildElementTransform extends AbstractTransformNode<Element, Element> {

	private final Element child;
	
	public AddChildElementTransform(String name) {
		this(name, null);
	}
	
	public AddChildElementTransform(String name, String namespaceURI) {
		if (name == null) {
			throw new NullPointerException("Name must not be null");
		}
		if (namespaceURI == null) {
			child = new Element(name);
		} else {
			child = new Element(name, namespaceURI);
		}
	}
	
	@Override
	protected Element transform(Element input) throws Exception {
		// The template is copied on each call because a XOM node can belong to only one parent.
		Element newChild = child.copy();
		input.appendChild(newChild);
		return newChild;
	}

}
