/*
 * Emits the document that contains each incoming node, and XOM gives null for a node not attached
 * to any document.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Document;
import nu.xom.Node;

@NodeName("DocumentFromNode")
public class DocumentFromNode extends AbstractTransformNode<Node, Document> {

	@Override
	protected Document transform(Node input) throws Exception {
		return input.getDocument();
	}

}
