package net.sf.draberia.fts;

/**
 * @param <TIn> input event type, or Void if the node takes no input
 * @param <TOut> output event type, or Void if the node produces no output
 */
public interface Node<TIn,TOut> {
    /**
     * Processing logic for one transformation step. 
     * @param e input event
     * @return input event to be consumed by the next hop, or null for terminating/suppressing this event 
     * @throws Exception on processing failure
     */
    Event<? extends TOut> handleEvent(Event<? extends TIn> e) throws Exception;    
}
