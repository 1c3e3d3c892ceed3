/*
 * Writes the byte range each buffer event describes to a fixed output stream and flushes after
 * every write. It then passes the same event on unchanged, so downstream nodes see it only after
 * the bytes were handed to the stream.
 */
package net.sf.draberia.fts.nodes.transform;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.sink.BufferOutputEvent;

@NodeName("ConfirmingOutputStreamNode")
public class ConfirmingOutputStreamNode extends AbstractTransformNode<BufferOutputEvent, BufferOutputEvent> {

    private final OutputStream os;
    private final Logger log = Logger.getLogger(getClass().getName());

    public ConfirmingOutputStreamNode(OutputStream os) {
        this.os = os;
    }

    @Override
    protected BufferOutputEvent transform(BufferOutputEvent evt) {
        try {
            os.write(evt.buf, evt.offset, evt.length);
            os.flush();
            return evt;
        } catch (IOException ex) {
            // The IOException is logged and swallowed, and the event is returned just as on
            // success.
            log.log(Level.WARNING, "Could not write buffer", ex);
            return evt;
        }
    }

}
