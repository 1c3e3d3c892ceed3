package net.sf.draberia.fts.nodes.correlation;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.annotations.NodeName;

@NodeName("CreateCorrelator")
public class FutureCorrelatableNode<T> implements Node<T, CorrelatableFuture> {
    private final String tagName;
    public FutureCorrelatableNode(String tagName) {
        this.tagName = tagName;
    }
    public Event<? extends CorrelatableFuture> handleEvent(Event<? extends T> input) throws Exception {
        // If the input lacks the tag, the stored value is null and TagCorrelator.correlate will
        // throw.
        return input.createDerived(new CorrelatableFuture<>(new TagCorrelator<>(tagName, input.getTag(tagName))));
    }
}
