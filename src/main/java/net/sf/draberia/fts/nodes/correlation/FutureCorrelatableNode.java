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
        // An input without the tag could never be matched, and TagCorrelator needs a value, so
        // it is not passed on.
        Object tagValue = input.getTag(tagName);
        if (tagValue == null) {
            return null;
        }
        return input.createDerived(new CorrelatableFuture<>(new TagCorrelator<>(tagName, tagValue)));
    }
}
