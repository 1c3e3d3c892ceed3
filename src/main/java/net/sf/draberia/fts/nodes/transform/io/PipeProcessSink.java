/*
 * Starts an external process on construction and feeds the toString text of every item to its
 * standard input. After each item it logs whatever the process has already written, with standard
 * output at INFO and standard error at WARNING.
 */
package net.sf.draberia.fts.nodes.transform.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.sink.SinkAdapter;

@NodeName(value = "PipeProcessSink")
public class PipeProcessSink extends SinkAdapter {

	private final Logger logger = Logger.getLogger(PipeProcessSink.class.getName());

	private final Process process;

	public PipeProcessSink(String command) throws IOException {
		super(command);
		this.process = Runtime.getRuntime().exec(command);
	}

	/**
	 * Reads only the bytes that available() reports at this moment, so output the process writes
	 * later is logged on a following push.
	 */
	protected void logAvailable(Level level, InputStream in) throws IOException {
		if (in.available() > 0) {
			byte[] buf = new byte[1024];
			StringBuffer sb = new StringBuffer();
			int length = in.available();
			int count = 0;
			int nread = 0;
			while (count < length) {
				nread = in.read(buf);
				count += nread;
				sb.append(new String(buf, 0, nread));
			}
			logger.log(level, sb.toString());
		}
	}

	@Override
	protected void pushItem(Object e) throws Exception {
		// No separator is added, so consecutive items run together unless their text ends in a
		// newline.
		process.getOutputStream().write(e.toString().getBytes());
		// Flushed so the process gets each item at once, not only once a buffer has filled.
		process.getOutputStream().flush();
		logAvailable(Level.INFO, process.getInputStream());
		logAvailable(Level.WARNING, process.getErrorStream());
	}

}
