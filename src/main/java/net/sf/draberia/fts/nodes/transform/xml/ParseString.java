/*
 * Parses each incoming string as a whole XML document, reusing one XOM Builder across calls, and
 * malformed text makes the build throw.
 */
package net.sf.draberia.fts.nodes.transform.xml;

import java.io.StringReader;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

import nu.xom.Builder;
import nu.xom.Document;

@NodeName("ParseString")
public class ParseString extends AbstractTransformNode<String, Document> {

	private final Builder builder = new Builder();
	
	@Override
	protected Document transform(String input) throws Exception {
		return builder.build(new StringReader(input));
	}

}
