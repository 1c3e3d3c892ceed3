/*
 * Inserts a fresh copy of a fixed, empty child element into each incoming element at a set child
 * index and emits the new child rather than the parent.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Element;

@NodeName("InsertChildElement")
public class InsertChildElementTransform extends AbstractTransformNode<Element, Element> {

	private final Element child;
	private final int position;
	
	public InsertChildElementTransform(String name, Integer position) {
		this(name, null, position);
	}
	
	public InsertChildElementTransform(String name, String namespaceURI, Integer position) {
		if (name == null) {
			throw new NullPointerException("Name must not be null");
		}
		// Zero is accepted and puts the child first, and the index counts text and other child
		// nodes as well as elements.
		if (position < 0) {
			throw new IllegalArgumentException("Position must be positive");
		}
		if (namespaceURI == null) {
			child = new Element(name);
		} else {
			child = new Element(name, namespaceURI);
		}
		this.position = position;
	}
	
	@Override
	protected Element transform(Element input) throws Exception {
		Element newChild = child.copy();
		input.insertChild(newChild, position);
		return newChild;
	}

}
