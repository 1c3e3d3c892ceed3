package net.sf.draberia.fts.nodes.correlation;

import java.util.concurrent.TimeUnit;

import net.sf.draberia.fts.Event;
import net.sf.draberia.fts.Node;

public interface OutputCorrelator<T> extends Node<T, Void> {

    T waitForResult(Event<?> in) throws InterruptedException;

    // returns null if no result arrived within the timeout
    T waitForResult(Event<?> in, long timeout, TimeUnit unit) throws InterruptedException;
}
