package net.sf.draberia.fts.engine;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

/**
 * Convenience implementation of {@link Thread} for running Engine implementations.
 */
public class EngineThread extends Thread {

	private static final Logger logger = Logger.getLogger(EngineThread.class.getName());

	private final Engine engine;
	private static final AtomicLong serial = new AtomicLong();

	/**
	 * Create an EngineThread for a specified engine.
	 * @param g The graph on which the new engine will execute.
	 * @param ef The engine factory
	 */
	public EngineThread(Graph g, EngineFactory ef) {
		// The counter is static, so thread names are unique across all EngineThreads in the JVM,
		// e.g. FTS-EngineThread-0, FTS-EngineThread-1.
		super("FTS-EngineThread-" + serial.getAndIncrement());
		// The engine is built before the thread starts, so setErrorPolicy may be called between
		// construction and start().
		engine = ef.createEngine(g);
		final String cn = EngineThread.class.getName();
		final String mn = "EngineThread";
		logger.entering(cn, mn, g);
		logger.fine("Sources " + g.getSourceNodes());
		// make it a daemon
		setDaemon(true);
		// A daemon thread does not keep the JVM alive once all non-daemon threads have ended.
		logger.exiting(cn, mn, engine);
	}

	/**
	 * Create a new EngineThread with a default breadth-first engine.
	 * @param g The graph on which the new engine will execute.
	 */
	public EngineThread(Graph g) {
		this(g, new EngineFactory() {

			public Engine createEngine(Graph g) {
				return new BreadthFirstEngine(g);
			}
		});
	}

	public enum ErrorPolicy {

		Terminate,
		Log
	}

	/**
	 * Replaces the engine's error handler; a null policy throws NullPointerException from the
	 * switch.
	 */
	public void setErrorPolicy(ErrorPolicy policy) {
		switch (policy) {
			case Terminate		: engine.setErrorHandler(new TerminatingNodeErrorHandler()); break;
			case Log			: engine.setErrorHandler(new LoggingNodeErrorHandler()); break;
		}
	}

	@Override
	public void run() {
		// Runs the engine on this thread; the thread ends when the engine's run returns.
		engine.run();
	}

	@Override
	public void interrupt() {
		final String cn = EngineThread.class.getName();
		final String mn = "interrupt";
		logger.entering(cn, mn);
		// Interrupting the thread alone may not stop an engine blocked outside interruptible
		// calls, so the engine is also told to shut down.
		super.interrupt();
		engine.shutdown();
		logger.exiting(cn, mn);
	}
}
