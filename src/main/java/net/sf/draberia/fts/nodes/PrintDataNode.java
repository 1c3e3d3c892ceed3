/*
 * Writes the prefix and then the data, on one line, to standard output, and returns the data
 * unchanged. The no-argument constructor uses an empty prefix.
 */
package net.sf.draberia.fts.nodes;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

/**
 * Transduce (using identity) to simply print the data.
 */
@NodeName("PrintData")
public class PrintDataNode extends AbstractTransformNode {

    private final String prefix;

    public PrintDataNode() {
        this("");
    }

    public PrintDataNode(String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected final Object transform(Object input) throws Exception {
        System.out.print(prefix);
        System.out.println(input);
        return input;
    }
}
