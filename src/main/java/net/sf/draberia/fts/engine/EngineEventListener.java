/*
 * Defines a callback for engine activity and the event value it receives. That value gives one of
 * four event kinds, the source and destination nodes, a payload and the work-queue size.
 * EngineEvent sets every field at construction, including its creation time, and none can be
 * reassigned later.
 */
package net.sf.draberia.fts.engine;

import net.sf.draberia.fts.Node;

public interface EngineEventListener {

    public void handleEngineEvent(EngineEvent event);
    
    public enum EngineEventType {
        WORK_ITEM_ADDED,
        WORK_ITEM_TAKEN,
        HANDLE_EVENT_CALLED,
        HANDLE_EVENT_FINISHED
    }

    public interface TimedNodeEvent<NodeType> {
        long getCreationTime();
        EngineEventType getType();
        NodeType getSource();
        NodeType getDestination();
        int getQueueSize();
    }

    public static class EngineEvent implements TimedNodeEvent<Node<?,?>> {

        public final EngineEventType type;
        /**
         * Milliseconds since the epoch, taken when the event object is built, not when a listener
         * handles it.
         */
        public final long creationTime = System.currentTimeMillis();
        public final Node<?,?> source;
        public final Node<?,?> destination;
        public final Object data;
        public final int queueSize;

        public EngineEvent(EngineEventType type, Node<?, ?> source, Node<?, ?> dest, Object data) {
            // Passes -1 as the queue size to mean the size was not recorded.
            this(type, source, dest, data, -1);
        }

        public EngineEvent(EngineEventType type, Node<?, ?> source, Node<?, ?> dest, Object data, int workQueueSize) {
            this.type = type;
            this.source = source;
            this.destination = dest;
            this.data = data;
            this.queueSize = workQueueSize;
            // Checked only when assertions are enabled, and only after the fields are set, so a
            // null type is otherwise accepted.
            assert type != null;
        }

        @Override
        public long getCreationTime() {
            return creationTime;
        }

        @Override
        public Node getSource() {
            return source;
        }

        @Override
        public EngineEventType getType() {
            return type;
        }

        @Override
        public Node getDestination() {
            return destination;
        }

        @Override
        public int getQueueSize() {
            return queueSize;
        }
    }
}
