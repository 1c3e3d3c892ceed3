/*
 * Records that a node produced no output for an input event, keeping that node and the input it
 * received.
 */
package net.sf.draberia.fts;

public class NullEvent {
    public final Node<?,?> source;
    public final Event<?> inputEvent;

    public NullEvent(Node<?, ?> source, Event<?> inputEvent) {
        this.source = source;
        this.inputEvent = inputEvent;
    }

    @Override
    public String toString() {
        return "NullEvent[source node=" + source + ", input=" + inputEvent + "]";
    }
}
