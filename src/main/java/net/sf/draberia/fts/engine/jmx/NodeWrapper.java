/*
 * Turns a live node into a serializable value and moves that value to and from an XOM element. The
 * public constructor records the node's identity hash, class name, toString text, the names of its
 * class's annotations and four flags. toElement writes each of these as an attribute of a node
 * element, and fromXML checks the element's name and reads them back through the private
 * constructor. Equality and hashing use only the id, so a wrapper read back from XML equals one
 * taken from the same node.
 */
package net.sf.draberia.fts.engine.jmx;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Sink;
import net.sf.draberia.fts.Source;
import net.sf.draberia.fts.annotations.Filter;
import net.sf.draberia.fts.annotations.Transform;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Serializable snapshot of a {@link Node}, to be used in the JMX world. Wrappers of
 * the same node have the same id and are equal.
 */
public class NodeWrapper implements Serializable {

  private static final long serialVersionUID = 2370871957862441453L;
  private static final String NODE_ELEMENT_NAME = "node";
  private static final String ID_ATTRIBUTE_NAME = "id";
  private static final String CLASS_ATTRIBUTE_NAME = "class";
  private static final String LABEL_ATTRIBUTE_NAME = "label";
  private static final String ANNOTATIONS_ATTRIBUTE_NAME = "annotations";
  private static final String FILTER_ATTRIBUTE_NAME = "isFilter";
  private static final String TRANSFORM_ATTRIBUTE_NAME = "isTransform";
  // GraphWrapper writes its own "source" and "sink" attributes on the same element.
  private static final String SOURCE_ATTRIBUTE_NAME = "isSource";
  private static final String SINK_ATTRIBUTE_NAME = "isSink";

  /**
   * Identity hash of the wrapped node; equals and hashCode rest on this value alone, so the other
   * fields play no part in comparisons.
   */
  private final int id;
  private final String originalClass;
  private final String originalToString;
  /** Class names of the annotations on the node's class. */
  private final Set<String> annotations;
  private final boolean filterNode;
  private final boolean transformNode;
  private final boolean source;
  private final boolean sink;

  public NodeWrapper(final Node<?, ?> node) {
    id = System.identityHashCode(node);
    originalClass = node.getClass().getName();
    originalToString = node.toString();
    annotations = new HashSet<String>();
    // getAnnotations also returns annotations inherited from superclasses when their type is
    // marked inherited, so those names land in the set too.
    for (Annotation a : node.getClass().getAnnotations()) {
      annotations.add(a.annotationType().getName());
    }
    // The filter node class is written out in full because its simple name clashes with the
    // imported Filter annotation. Either test makes the node a filter, while transformNode below
    // has only the annotation test.
    filterNode = node instanceof net.sf.draberia.fts.nodes.filter.Filter
            || annotations.contains(Filter.class.getName());
    transformNode = annotations.contains(Transform.class.getName());
    source = node instanceof Source;
    sink = node instanceof Sink;
  }

  private NodeWrapper(final Element e) {
    // A missing id attribute makes getAttributeValue return null and parseInt throw
    // NumberFormatException, while missing flag attributes below simply read as false.
    id = Integer.parseInt(e.getAttributeValue(ID_ATTRIBUTE_NAME));
    originalClass = e.getAttributeValue(CLASS_ATTRIBUTE_NAME);
    originalToString = e.getAttributeValue(LABEL_ATTRIBUTE_NAME);
    annotations = new HashSet<String>();
    String names = e.getAttributeValue(ANNOTATIONS_ATTRIBUTE_NAME);
    // toElement writes an empty string when there are no annotations, and splitting that would add
    // one empty name; the check keeps the set empty instead.
    if (names != null && !names.isEmpty()) {
      annotations.addAll(Arrays.asList(names.split(" ")));
    }
    filterNode = Boolean.parseBoolean(e.getAttributeValue(FILTER_ATTRIBUTE_NAME));
    transformNode = Boolean.parseBoolean(e.getAttributeValue(TRANSFORM_ATTRIBUTE_NAME));
    source = Boolean.parseBoolean(e.getAttributeValue(SOURCE_ATTRIBUTE_NAME));
    sink = Boolean.parseBoolean(e.getAttributeValue(SINK_ATTRIBUTE_NAME));
  }

  public int getId() {
    return id;
  }

  public String getOriginalClass() {
    return originalClass;
  }

  public String getOriginalToString() {
    return originalToString;
  }

  /**
   * Compares by class name, so a wrapper rebuilt from XML gives the same answer as one built from
   * the node.
   */
  public boolean isAnnotationPresent(final Class<? extends Annotation> annotation) {
    return annotations.contains(annotation.getName());
  }

  public boolean isFilterNode() {
    return filterNode;
  }

  public boolean isTransformNode() {
    return transformNode;
  }

  public boolean isSource() {
    return source;
  }

  public boolean isSink() {
    return sink;
  }

  public Element toElement() {
    Element e = new Element(NODE_ELEMENT_NAME);
    e.addAttribute(new Attribute(ID_ATTRIBUTE_NAME, String.valueOf(id)));
    e.addAttribute(new Attribute(CLASS_ATTRIBUTE_NAME, originalClass));
    e.addAttribute(new Attribute(LABEL_ATTRIBUTE_NAME, originalToString));
    // Names are joined with single spaces in the set's iteration order; the order does not matter
    // because the reader puts them back into a set.
    e.addAttribute(new Attribute(ANNOTATIONS_ATTRIBUTE_NAME, String.join(" ", annotations)));
    e.addAttribute(new Attribute(FILTER_ATTRIBUTE_NAME, String.valueOf(filterNode)));
    e.addAttribute(new Attribute(TRANSFORM_ATTRIBUTE_NAME, String.valueOf(transformNode)));
    e.addAttribute(new Attribute(SOURCE_ATTRIBUTE_NAME, String.valueOf(source)));
    e.addAttribute(new Attribute(SINK_ATTRIBUTE_NAME, String.valueOf(sink)));
    return e;
  }

  public static NodeWrapper fromXML(final Element nodeElement) {
    // Only the local name is checked, so a node element in any namespace is accepted.
    if (!NODE_ELEMENT_NAME.equals(nodeElement.getLocalName())) {
      throw new IllegalArgumentException("The XML element for a node must be <" + NODE_ELEMENT_NAME + ">");
    }
    return new NodeWrapper(nodeElement);
  }

  @Override
  public boolean equals(final Object o) {
    return o instanceof NodeWrapper && ((NodeWrapper) o).id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  @Override
  public String toString() {
    return "NodeWrapper[id=" + id + ", node=" + originalToString + "]";
  }
}
