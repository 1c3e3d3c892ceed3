/*
 * Writes each XML document to standard output with four-space indents and passes the event on
 * unchanged. One serializer is kept for all calls.
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.annotations.NodeName;

import nu.xom.Document;
import nu.xom.Serializer;

@NodeName("XMLPrint")
public class XOMPrintNode extends AbstractNode<Document, Document> {

    private final Serializer serializer = new Serializer(System.out);
    public XOMPrintNode() {
        super("print");
        serializer.setIndent(4);
    }

    public Event<? extends Document> handleEvent(Event<? extends Document> input) throws Exception {
        serializer.write(input.getData());
        return input;
    }
}
