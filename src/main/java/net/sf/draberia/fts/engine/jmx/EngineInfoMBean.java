package net.sf.draberia.fts.engine.jmx;

/**
 * The MBean interface for an {@code Engine} MBean.
 */
public interface EngineInfoMBean {

  /**
   * Notification type used for every engine event sent by EngineInfo.
   */
  public static final String FTS_NOTIFICATION_TYPE = "fts.engine.event";

  public long getId();

  public GraphWrapper getGraph();

  /**
   * Get the last known queue length of the work queue.
   * @return The queue length or {@code -1}
   */
  public int getWorkQueueSize();

  /**
   * Get the average time it takes for a node to process an event.
   *
   * @return The average processing time.
   */
  public double getAverageProcessingTime();

}
