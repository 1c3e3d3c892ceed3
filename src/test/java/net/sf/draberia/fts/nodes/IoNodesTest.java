/*
 * Tests the file, stream, image and process nodes by feeding each one a value through
 * Recorder.data and checking what it returns, throws, writes or logs. The image test writes PNG
 * files into a per-test temporary folder and reads them back through three kinds of source. The
 * other tests capture System.out or attach a java.util.logging handler, and each restores the
 * stream or removes the handler in a finally block so later tests see the normal stream and
 * logger.
 */
package net.sf.draberia.fts.nodes;

import static net.sf.draberia.fts.Recorder.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.sf.draberia.fts.nodes.sink.BufferOutputEvent;
import net.sf.draberia.fts.nodes.transform.ConfirmingOutputStreamNode;
import net.sf.draberia.fts.nodes.transform.io.Filename2File;
import net.sf.draberia.fts.nodes.transform.io.ImageLoader;
import net.sf.draberia.fts.nodes.transform.io.ImageWriter;
import net.sf.draberia.fts.nodes.transform.io.PipeProcessSink;

public class IoNodesTest {

    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so the image files
     * written here never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds the tag map that ImageWriter reads and runs the writer on it. A null format leaves
     * the writer to choose from the file suffix, which the test below relies on.
     */
    private static Map<String, Object> write(BufferedImage image, File file, String format) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(ImageWriter.TAG_IMAGE, image);
        map.put(ImageWriter.TAG_FILE, file);
        map.put(ImageWriter.TAG_FORMAT, format);
        data(new ImageWriter(), map);
        return map;
    }

    @Test
    public void imagesAreWrittenAndReadBack() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        // Only one pixel gets a colour, so reading it back at (1,1) checks that pixel positions
        // survive the round trip, not just the size.
        image.setRGB(1, 1, 0x123456);
        // The name holds two dots and no format is given, so the write only succeeds if the writer
        // goes by the last suffix, png.
        File bySuffix = new File(folder.getRoot(), "image.v2.png");
        write(image, bySuffix, null);
        // The .data suffix names no image format, so this file can only be written because the
        // explicit png format takes precedence over the suffix.
        File byFormat = new File(folder.getRoot(), "image.data");
        write(image, byFormat, "png");
        ImageLoader loader = new ImageLoader();
        File file = (File) data(new Filename2File(), bySuffix.getPath());
        try (InputStream in = new FileInputStream(byFormat)) {
            // The same loader is fed a File, a URL and an open InputStream, and each must yield
            // the 3x2 image.
            for (Object source : new Object[] {file, bySuffix.toURI().toURL(), in}) {
                BufferedImage read = (BufferedImage) data(loader, source);
                assertEquals(3, read.getWidth());
                // Masking with 0xffffff drops the alpha byte that getRGB adds, so 0xff123456
                // compares as 0x123456.
                assertEquals(0x123456, read.getRGB(1, 1) & 0xffffff);
            }
        }
        // With neither a suffix nor a format the writer is expected to throw
        // IllegalArgumentException.
        try {
            write(image, new File(folder.getRoot(), "nosuffix"), null);
            fail("a file name with no suffix and no format must be refused");
        } catch (IllegalArgumentException expected) {
        }
        // A named format that has no image writer must surface as an IOException rather than as an
        // argument error.
        try {
            write(image, new File(folder.getRoot(), "image.png"), "no-such-format");
            fail("a format with no image writer must be reported");
        } catch (IOException expected) {
        }
        try {
            data(loader, "not a source");
            fail("a string is no image source");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void confirmingOutputStreamNodeWritesItsPartOfTheBuffer() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferOutputEvent buffer = new BufferOutputEvent("hello".getBytes("UTF-8"), 1, 3);
        // The node returns the very event it received, having written only the slice at offset 1
        // with length 3 of "hello", which is "ell".
        assertSame(buffer, data(new ConfirmingOutputStreamNode(out), buffer));
        assertEquals("ell", out.toString("UTF-8"));
    }

    @Test
    public void pipeProcessSinkLogsWhatTheProcessAnswers() throws Exception {
        final List<String> logged = new ArrayList<String>();
        // The handler is attached to the logger named after PipeProcessSink, and the test relies
        // on that class logging the process output there.
        Logger logger = Logger.getLogger(PipeProcessSink.class.getName());
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        try {
            // Runs the cat command, which echoes its input, so this test needs cat on the path.
            PipeProcessSink cat = new PipeProcessSink("cat");
            data(cat, "one\n");
            // The pause gives cat time to echo the first line before the second write, so that
            // echo is the first logged message.
            Thread.sleep(500);
            data(cat, "two\n");
            assertTrue(logged.toString(), logged.size() > 0 && logged.get(0).startsWith("one\n"));
        } finally {
            // Logger.getLogger returns a shared logger that outlives this test, so the handler
            // must be detached here.
            logger.removeHandler(handler);
        }
    }

    @Test
    public void imageWriterMainListsTheFormatsToWrite() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // ImageWriter.main prints to System.out, so the stream is swapped for an autoflushing
        // UTF-8 buffer and put back in finally.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ImageWriter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // (?s) lets .* span lines. Each label must start right after a newline, and its bracketed
        // list must contain png, as a whole word in the first check, on that same line.
        assertTrue(text, text.matches("(?s).*\nwrite formats: \\[[^\n]*\\bpng\\b.*"));
        assertTrue(text, text.matches("(?s).*\nwrite mime types: \\[[^\n]*image/png.*"));
    }
}
