/*
 * Sets an attribute, whose name and namespace are fixed at construction, on an element taken from
 * the input map, with the value also taken from the map. It emits that element, or logs a warning
 * and emits null when either map entry is missing.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import java.util.Map;
import java.util.logging.Logger;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Attribute;
import nu.xom.Element;

@NodeName("SetDynamicAttribute")
public class SetDynamicAttributeTransform extends AbstractTransformNode<Map<String, Object>, Element> {

	private static final Logger logger = Logger.getLogger(SetDynamicAttributeTransform.class.getName());
	
	private final Attribute attr;
	
	public static final String KEY_ELEMENT = "xml.attribute.element";
	public static final String KEY_VALUE = "xml.attribute.value";
	public static final String DEF_VALUE = "";
	
	public SetDynamicAttributeTransform(String name) {
		this(name, null);
	}
	
	public SetDynamicAttributeTransform(String name, String namespaceURI) {
		if (name == null) {
			throw new NullPointerException("Null name not allowed");
		}
		if (namespaceURI == null) {
			attr = new Attribute(name, DEF_VALUE);
		} else {
			attr = new Attribute(name, namespaceURI, DEF_VALUE);
		}
	}
	

	@Override
	protected Element transform(Map<String, Object> input) throws Exception {
		// A fresh copy is made on each call because a XOM attribute can belong to only one
		// element.
		Attribute newAttr = attr.copy();
		Object value = input.get(KEY_VALUE);
		Element parent = (Element)input.get(KEY_ELEMENT);
		if (value == null) {
			logger.warning(KEY_VALUE + " had no value");
			return null;
		}
		if (parent == null) {
			logger.warning(KEY_ELEMENT + " had no value");
			return null;
		}
		// Any value is stored through toString, so the Integer 5 becomes "5", and an existing
		// attribute with the same name and namespace is replaced.
		newAttr.setValue(value.toString());
		parent.addAttribute(newAttr);
		return parent;
	}

}
