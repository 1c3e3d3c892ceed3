/*
 * Snapshots an engine event into a serializable value for JMX notifications. Type, creation time
 * and queue size are copied, and the source and destination nodes are replaced by NodeWrapper
 * copies, so no live node travels with the notification.
 */
package net.sf.draberia.fts.engine.jmx;

import java.io.Serializable;

import net.sf.draberia.fts.engine.EngineEventListener;

/**
 * An immutabele wrapper class for EngineEvent instances.
 */
public class EngineEventWrapper implements Serializable,
																		EngineEventListener.TimedNodeEvent<NodeWrapper>
{
	private final static long serialVersionUID = 3586016853996775842L;
	private final EngineEventListener.EngineEventType type;
	private final long creationTime;
	private final NodeWrapper source;
	private final NodeWrapper destination;
	private final int queueSize;


	public EngineEventWrapper(final EngineEventListener.EngineEvent event) {
		type = event.type;
		creationTime = event.creationTime;
		// A missing source or destination stays null instead of being wrapped.
		source = event.source == null ? null : new NodeWrapper(event.source);
		destination = event.destination == null ? null : new NodeWrapper(event.destination);
		queueSize = event.queueSize;
	}

	@Override
	public EngineEventListener.EngineEventType getType() {
		return type;
	}

	@Override
	public NodeWrapper getSource() {
		return source;
	}

	@Override
	public NodeWrapper getDestination() {
		return destination;
	}

	@Override
	public long getCreationTime() {
		return creationTime;
	}

	@Override
	public int getQueueSize() {
		return queueSize;
	}

	@Override
	public String toString() {
		// Creation time and queue size are left out of the text.
		return "[EngineEvent: type=" + type + ", source=" + source
			+ ", destination=" + destination + "]";
	}
}
