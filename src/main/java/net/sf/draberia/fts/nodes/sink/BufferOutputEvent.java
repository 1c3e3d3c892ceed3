package net.sf.draberia.fts.nodes.sink;

/**
 * The part of a byte buffer to be written: length bytes from offset on.
 */
public class BufferOutputEvent {

    public final byte[] buf;
    public final int offset;
    public final int length;

    /**
     * Nothing is checked or copied here; readers rely on offset and length lying within buf.
     */
    public BufferOutputEvent(byte[] buf, int offset, int length) {
        this.buf = buf;
        this.offset = offset;
        this.length = length;
    }
}
