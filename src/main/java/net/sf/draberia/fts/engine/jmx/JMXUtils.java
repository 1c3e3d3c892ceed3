package net.sf.draberia.fts.engine.jmx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import net.sf.draberia.fts.Pair;

/**
 * Helpers for JMX clients of FTS engines.
 */
public class JMXUtils {

  /** Matches every name that {@link EngineAgent} gives an engine MBean. */
  private static final String ENGINE_NAME_PATTERN = "net.sf.draberia.fts.engine.jmx:name=Engine,id=*";

  /**
   * Returns a proxy, typed as {@link EngineInfoMBean}, for every engine MBean
   * registered in the server, together with its name.
   *
   * @throws IOException if the server cannot be reached.
   */
  @SuppressWarnings("unchecked")
  public static <T> Collection<Pair<ObjectName, T>> getRegisteredMBeans(final MBeanServerConnection mbsc)
          throws IOException {
    ObjectName pattern;
    try {
      // The pattern is a constant, so this exception can only mean the constant itself is
      // malformed.
      pattern = new ObjectName(ENGINE_NAME_PATTERN);
    } catch (MalformedObjectNameException e) {
      throw new IllegalStateException(e);
    }
    Collection<Pair<ObjectName, T>> mbeans = new ArrayList<Pair<ObjectName, T>>();
    // A null query returns every name matching the wildcard id; with no engines registered the
    // result is empty.
    for (ObjectName name : mbsc.queryNames(pattern, null)) {
      // Unchecked: T must be EngineInfoMBean or a supertype of it, or a ClassCastException appears
      // where the proxy is used.
      T proxy = (T) JMX.newMBeanProxy(mbsc, name, EngineInfoMBean.class);
      mbeans.add(Pair.create(name, proxy));
    }
    return mbeans;
  }
}
