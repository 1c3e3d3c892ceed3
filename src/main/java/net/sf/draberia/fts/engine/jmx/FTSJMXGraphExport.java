/*
 * Command-line tool that connects to a remote JMX agent over RMI, finds the engine MBeans through
 * JMXUtils, adds each engine's graph to a DOT export and prints the DOT text to standard output. A
 * connection failure, or an agent without engine MBeans, ends the process with exit status 1.
 */
package net.sf.draberia.fts.engine.jmx;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collection;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import net.sf.draberia.fts.Pair;
import net.sf.draberia.fts.export.DotGraphExport;

/**
 * A small tool to query FTS instances for their graphs and export it in DOT
 * format.
 *
 */
public class FTSJMXGraphExport {

  private static void fatalError(final String reason) {
    System.err.println(reason);
    System.exit(1);
  }

  public static void main(String[] args) {
    String hostname = "localhost";
    String port = "9999";
    // ignore all other args than hostname and port
    if (args.length == 2) {
      hostname = args[0];
      port = args[1];
    }
    DotGraphExport dotGrapher = new DotGraphExport();
    try {
      JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://"
				+ hostname + ":" + port + "/jmxrmi");
      JMXConnector jmxc = JMXConnectorFactory.connect(url);
      MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();

      Collection<Pair<ObjectName, EngineInfoMBean>> mbeans =
        JMXUtils.<EngineInfoMBean>getRegisteredMBeans(mbsc);
      if (mbeans.isEmpty()) {
        fatalError("No FTS engine MBeans found on "+ hostname + ":" + port);
      }
      for (Pair<ObjectName, EngineInfoMBean> mbean : mbeans) {
        // Each graph is labelled by engine id, for example engine0 for the bean with id 0.
        dotGrapher.addGraph("engine" + mbean.second.getId(), mbean.second.getGraph());
      }
      jmxc.close();
      System.out.println(dotGrapher.getDotString());
    } catch (MalformedURLException e) {
			fatalError("Could not find JMX service: " + e.getMessage());
    } catch (IOException e) {
			fatalError("Error talking to the JMX service: " + e.getMessage());
    }
  }

}
