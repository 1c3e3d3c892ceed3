/*
 * Tests the FTSJMXGraphExport command-line tool against a real JMX RMI connector. The tool prints
 * a DOT digraph for each engine MBean it finds, and it exits with code 1 and a message on standard
 * error when the server has no engines or nothing is listening. serve() publishes a given
 * MBeanServer through an RMI registry and a connector server on a free loopback port. runCommand()
 * starts the tool in a separate JVM with the current class path and returns its exit code and its
 * error output.
 */
package net.sf.draberia.fts.engine.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.Test;

import net.sf.draberia.fts.Node;
import net.sf.draberia.fts.Recorder;
import net.sf.draberia.fts.engine.EngineThread;
import net.sf.draberia.fts.engine.Graph;

public class FTSJMXGraphExportTest {

    /**
     * Binds every RMI server socket to the loopback address. A backlog of 0 makes ServerSocket use
     * its default.
     */
    private static final RMIServerSocketFactory LOOPBACK =
            port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());

    private static int freePort() throws IOException {
        // Port 0 lets the operating system choose a free port; the socket is closed on return, so
        // the port can then be reused by the registry.
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Serves mbs over JMX RMI on a free loopback port, as the JVM's own agent would. */
    private static int serve(MBeanServer mbs) throws IOException {
        // This property sets the host name written into exported RMI stubs, so clients are
        // directed to localhost.
        System.setProperty("java.rmi.server.hostname", "localhost");
        int port = freePort();
        // The registry listens on the same port that the service URL below names; a null client
        // socket factory means the default one.
        Registry registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
        Map<String, Object> env = new HashMap<String, Object>();
        // The connector server's own RMI objects are also bound only to loopback.
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, LOOPBACK);
        JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
                new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port + "/jmxrmi"), env, mbs);
        server.start();
        return port;
    }

    @Test
    public void printsTheGraphOfEveryEngine() throws Exception {
        Recorder r = new Recorder();
        Graph g = new Graph();
        Node<String, String> exported = r.node("exported");
        g.connect(r.bridge.getSource(), exported);
        EngineThread t = new EngineThread(g);
        t.start();
        // The engine is built and started first, so its MBean is already on the platform server
        // when the tool connects.
        int port = serve(ManagementFactory.getPlatformMBeanServer());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures everything the tool prints, with autoflush and UTF-8 encoding; the original
        // stream is restored in the finally block even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            FTSJMXGraphExport.main(new String[] {"localhost", String.valueOf(port)});
        } finally {
            System.setOut(out);
            t.interrupt();
        }
        String dot = printed.toString("UTF-8");
        // (?s) lets .* span lines, so the pattern also accepts further digraphs from engines of
        // other tests that share the platform server, as long as the text starts with a blank line
        // and a digraph named engine plus digits.
        assertTrue(dot, dot.matches("(?s)\\ndigraph engine\\d+ \\{\\n.*\\}\\n+"));
        int id = new NodeWrapper(exported).getId();
        // Within the graph, the edge from the source to the exported node comes right before that
        // node's label declaration, and both use NodeWrapper ids.
        assertTrue(dot, dot.contains("\n" + new NodeWrapper(r.bridge.getSource()).getId() + " -> " + id + ";\n"
                + id + " [label=\"exported\"];\n"));
    }

    private static String[] runCommand(String... args) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The four fixed slots are the java binary of the running JVM, -cp, the current class path
        // and the main class name; the tool's arguments follow them.
        String[] command = new String[args.length + 4];
        command[0] = java;
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = FTSJMXGraphExport.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        Process p = new ProcessBuilder(command).start();
        // The error stream is read to its end before waitFor; the result holds the exit code and
        // then the text from standard error.
        String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] {String.valueOf(p.waitFor()), err};
    }

    @Test
    public void failsWithExitOneWhenNoEngineIsThereOrNothingListens() throws Exception {
        // A new MBeanServer holds no engine MBeans, so the tool reaches the server but finds
        // nothing to print.
        int empty = serve(MBeanServerFactory.newMBeanServer());
        String[] result = runCommand("localhost", String.valueOf(empty));
        assertEquals("1", result[0]);
        assertEquals("No FTS engine MBeans found on localhost:" + empty, result[1].trim());

        // Nothing listens on a freshly freed port, so the connection fails and the tool reports an
        // error talking to the JMX service.
        result = runCommand("localhost", String.valueOf(freePort()));
        assertEquals("1", result[0]);
        assertTrue(result[1], result[1].startsWith("Error talking to the JMX service: "));
    }
}
