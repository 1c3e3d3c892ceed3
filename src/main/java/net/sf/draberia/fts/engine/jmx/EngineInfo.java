/*
 * Publishes one engine to JMX: it listens to every event of that engine, turns each into a
 * numbered notification carrying an EngineEventWrapper, and keeps two statistics for the MBean
 * getters. Work queue events update the last seen queue size; handle-event start and finish events
 * go to a ProcessingTimeHelper, whose average getAverageProcessingTime returns. The graph is
 * wrapped on first request and the same wrapper is returned afterwards.
 */
package net.sf.draberia.fts.engine.jmx;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.MBeanNotificationInfo;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.engine.Engine;
import net.sf.draberia.fts.engine.EngineEventListener;
import net.sf.draberia.fts.engine.Graph;

/**
 * An implementation of the EngineInfoMBean.
 */
public class EngineInfo extends NotificationBroadcasterSupport implements EngineInfoMBean, EngineEventListener
{
	private final Engine engine;
	private final Graph originalGraph;
        private GraphWrapper wrappedGraph;
	private final long id;
	/**
	 * Sequence numbers for notifications, starting at 0 and rising by one per event.
	 */
	private final AtomicLong seq = new AtomicLong();
	private MBeanNotificationInfo[] notifications;
        /**
         * Stays -1 until a WORK_ITEM_ADDED or WORK_ITEM_TAKEN event arrives; an engine that never
         * sends those keeps reporting -1.
         */
        private int lastKnownWorkQueueSize = -1;
        private ProcessingTimeHelper<Node<?,?>> processingTimeHelper = new ProcessingTimeHelper<Node<?, ?>>();

	public EngineInfo(final long id, final Engine engine, final Graph graph) {
          // Notifications are delivered asynchronously on three pool threads, so listeners see
          // them off the engine thread and possibly out of order. The threads are daemons, so
          // they do not keep the JVM alive.
          super(Executors.newFixedThreadPool(3, r -> {
            Thread t = Executors.defaultThreadFactory().newThread(r);
            t.setDaemon(true);
            return t;
          }));
          this.id = id;
          this.engine = engine;
          this.originalGraph = graph;
          // Registering in the constructor makes every later event of the engine reach
          // handleEngineEvent.
          this.engine.addEngineEventListener(this);
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public GraphWrapper getGraph() {
          if (wrappedGraph == null) {
            // Later calls return this same wrapper instead of wrapping the graph again.
            wrappedGraph = this.originalGraph.wrap();
          }
          return wrappedGraph;
	}

	public void handleEngineEvent(final EngineEvent event) {
          if (event.type == EngineEventListener.EngineEventType.WORK_ITEM_ADDED ||
              event.type == EngineEventListener.EngineEventType.WORK_ITEM_TAKEN) {
            lastKnownWorkQueueSize = event.queueSize;
          }
          if (event.type == EngineEventType.HANDLE_EVENT_CALLED ||
              event.type == EngineEventType.HANDLE_EVENT_FINISHED) {
            // Only these two event types feed the processing-time statistic.
            updateAverageProcessingTime(event);
          }
          Notification eventNotification =
                  new Notification(FTS_NOTIFICATION_TYPE, this, seq.getAndIncrement());
          // The timestamp is the time the event was created, not the time the notification is
          // sent.
          eventNotification.setTimeStamp(event.creationTime);
          EngineEventWrapper eventWrapper = new EngineEventWrapper(event);
          eventNotification.setUserData(eventWrapper);
          sendNotification(eventNotification);
	}

        /**
         * Update internal statistics.
         *
         * @param event
         */
        private void updateAverageProcessingTime(final EngineEvent event) {
            processingTimeHelper.eventHappened(event);
        }

	@Override
        public synchronized MBeanNotificationInfo[] getNotificationInfo() {
          // Built on the first call and cached; synchronized so concurrent callers get one array.
          if (notifications == null) {
            String[] types = new String[] {FTS_NOTIFICATION_TYPE};
            String name = Notification.class.getName();
            String description = "An engine event has happened.";
            MBeanNotificationInfo info = new MBeanNotificationInfo(types, name, description);
            notifications = new MBeanNotificationInfo[] {info};
          }
          return notifications;
        }

        @Override
        public int getWorkQueueSize() {
          return lastKnownWorkQueueSize;
        }

        @Override
        public double getAverageProcessingTime() {
          return processingTimeHelper.getAverageProcessingTime();
        }
}
