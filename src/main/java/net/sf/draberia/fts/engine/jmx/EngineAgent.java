/*
 * Keeps one process-wide agent that exposes each registered engine as an EngineInfo MBean on the
 * platform MBean server and records which id each engine got. registerEngine draws a fresh id,
 * builds the ObjectName from it, records the engine and registers the bean; unregisterEngine looks
 * the id back up to rebuild the same name. Global listeners are kept in a list and attached to
 * every registered engine, both those present when the listener is added and those registered
 * afterwards.
 */
package net.sf.draberia.fts.engine.jmx;

import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

import net.sf.draberia.fts.engine.Engine;
import net.sf.draberia.fts.engine.EngineEventListener;
import net.sf.draberia.fts.engine.Graph;

/**
 * Agent class for registration, unregistration and management of
 * engine JMX service exporters.
 */
public class EngineAgent {
  private static final Logger logger = Logger.getLogger(EngineAgent.class.getName());
  /**
   * Created lazily by getInstance; because that method is static and synchronized, concurrent
   * first callers share one agent.
   */
  private static EngineAgent instance;

  private final MBeanServer mbs;
  /**
   * Ids start at 0 and only grow, so no id is handed out twice, even after its engine is
   * unregistered.
   */
  private final AtomicLong counter = new AtomicLong();
  /**
   * Maps each registered engine to its id; the id is needed again to build the ObjectName when
   * unregistering.
   */
  private final Map<Engine, Long> engineIds = Collections.synchronizedMap(new HashMap<Engine, Long>());

  private EngineAgent() {
    mbs = ManagementFactory.getPlatformMBeanServer();
  }

  public static synchronized EngineAgent getInstance() {
    if (instance == null) {
      instance = new EngineAgent();
    }
    return instance;
  }

  /**
   * Register an engine and a graph with the MBeanServer.
   *
   * @param engine
   * @param graph
   */
  public void registerEngine(final Engine engine, final Graph graph) {
    // The id is drawn before anything can fail, so a failed registration still uses up a number.
    long id = counter.getAndIncrement();
    try {
      ObjectName engineName = createEngineName(id);
      EngineInfoMBean engineBean = new EngineInfo(id, engine, graph);
      engineIds.put(engine, id);
      mbs.registerMBean(engineBean, engineName);
      // some global listeners registered?
      for (EngineEventListener l : globalListeners) {
        // Engines registered after a global listener was added get it here.
        engine.addEngineEventListener(l);
      }
    } catch (InstanceAlreadyExistsException e) {
      logger.log(Level.SEVERE, "Could not register engine MBean, mbean exists!", e);
    } catch (MBeanRegistrationException e) {
      logger.log(Level.SEVERE, "Could not register engine MBean!", e);
    } catch (NotCompliantMBeanException e) {
      logger.log(Level.SEVERE, "Could not register engine MBean, mbean not compliant!", e);
    }
  }

  /**
   * Unregister an engine from the mbean server.
   *
   * @param engine
   */
  public void unregisterEngine(final Engine engine) {
    // An unknown engine is only logged; nothing is unregistered.
    if (!engineIds.containsKey(engine)) {
      logger.warning("Trying to unregister engine that was not registered!");
      return;
    }
    long id = engineIds.get(engine);
    try {
      ObjectName engineName = createEngineName(id);
      mbs.unregisterMBean(engineName);
      // Global listeners?
      for (EngineEventListener l : globalListeners) {
        engine.removeEngineEventListener(l);
      }
      // The mapping is dropped only after the MBean and listeners are gone; if unregisterMBean
      // throws, the engine stays recorded and isRegistered keeps returning true.
      engineIds.remove(engine);
    } catch (MBeanRegistrationException e) {
      logger.log(Level.FINE, "Could not unregister engine MBean!", e);
    } catch (InstanceNotFoundException e) {
      logger.log(Level.SEVERE, "Could not unregister engine MBean, mbean not found!", e);
    }
  }

  private ObjectName createEngineName(final long id) {
    ObjectName engineName = null;
    try {
      // For id 3 this gives net.sf.draberia.fts.engine.jmx:name=Engine,id=3, the same name at
      // registration and at unregistration of that engine.
      engineName = new ObjectName("net.sf.draberia.fts.engine.jmx:name=Engine,id=" + id);
    } catch (MalformedObjectNameException e) {
      logger.log(Level.SEVERE, "Could not create name for an engine MBean!", e);
    }
    return engineName;
  }
  /** Listeners that are added to all engines. */
  private List<EngineEventListener> globalListeners = new CopyOnWriteArrayList<EngineEventListener>();

  public boolean isRegistered(final Engine e) {
    return engineIds.containsKey(e);
  }

  /**
   * Register a listener for all registered engines.
   *
   * @param l
   */
  public void addGlobalListener(EngineEventListener l) {
    // The listener goes into the list first, so later registerEngine calls attach it, and then
    // onto every engine already registered.
    globalListeners.add(l);
    // The key set of a synchronizedMap is iterated holding the map's lock.
    synchronized (engineIds) {
      for (Engine e : engineIds.keySet()) {
        e.addEngineEventListener(l);
      }
    }
  }

  /**
   * Remove a globably registered listener.
   *
   * @param l
   */
  public void removeGlobalListener(EngineEventListener l) {
    // Mirrors addGlobalListener: later registrations no longer get the listener, and engines
    // already registered lose it.
    globalListeners.remove(l);
    synchronized (engineIds) {
      for (Engine e : engineIds.keySet()) {
        e.removeEngineEventListener(l);
      }
    }
  }
}
