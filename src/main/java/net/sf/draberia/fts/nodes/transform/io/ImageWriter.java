/*
 * Writes an image to a file, taking the image, the target file and an optional format name from
 * one map keyed by the three tag constants. When no format is given it uses the last dot-separated
 * suffix of the file name. The main method only prints the formats, suffixes and MIME types that
 * ImageIO can read and write.
 */
package net.sf.draberia.fts.nodes.transform.io;

import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.nodes.sink.SinkAdapter;

@NodeName(value = "ImageWriter")
public class ImageWriter extends SinkAdapter<Map<String, Object>>{

	public ImageWriter() {
		super("ImageWriter");
	}
	
	public static final String TAG_FILE = "image.write.file";
	public static final String TAG_IMAGE = "image.write.image";
	public static final String TAG_FORMAT = "image.write.format";

	@Override
	protected void pushItem(Map<String, Object> e) throws Exception {
		// The map must hold a File under TAG_FILE and a RenderedImage under TAG_IMAGE, since both
		// values are cast to those types.
		String format = (String)e.get(TAG_FORMAT);
		File file = (File)e.get(TAG_FILE);
		
		if (format == null) {
			String[] parts = file.getName().split("\\.");
			if (parts.length <= 1) {
				throw new IllegalArgumentException("Missing format and file name ("+file+")has no suffix");
			}
			// For example, "scan.tar.png" splits into three parts and yields "png", while a name
			// with no dot, such as "scan", gives one part and is rejected above.
			format = parts[parts.length - 1];
		}
		
		// ImageIO.write returns false instead of throwing when no writer exists for the format.
		if (!ImageIO.write((RenderedImage)e.get(TAG_IMAGE), format, file)) {
			throw new IOException("No image writer for format " + format + " (" + file + ")");
		}
	}

	public static void main(String[] args) {
		System.out.println("read formats: " + Arrays.asList(ImageIO.getReaderFormatNames()));
		System.out.println("read suffixes: " + Arrays.asList(ImageIO.getReaderFileSuffixes()));
		System.out.println("read mime types: " + Arrays.asList(ImageIO.getReaderMIMETypes()));
		
		System.out.println("write formats: " + Arrays.asList(ImageIO.getWriterFormatNames()));
		System.out.println("write suffixes: " + Arrays.asList(ImageIO.getWriterFileSuffixes()));
		System.out.println("write mime types: " + Arrays.asList(ImageIO.getWriterMIMETypes()));
	}
	
}
