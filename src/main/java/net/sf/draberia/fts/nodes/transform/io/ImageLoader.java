/*
 * Decodes an image from whichever source the input is (a File, ImageInputStream, URL or
 * InputStream) by picking the matching ImageIO.read overload through instanceof checks, and
 * rejects any other type with IllegalArgumentException.
 */
package net.sf.draberia.fts.nodes.transform.io;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName("ImageReader")
@Transform
public class ImageLoader extends AbstractTransformNode<Object, BufferedImage>{

	public ImageLoader() {
		super("ImageLoader");
	}

	@Override
	protected BufferedImage transform(Object input) throws Exception {
		// ImageIO.read returns null rather than throwing when no installed reader recognizes the
		// data, so a null result can flow downstream.
		if (input instanceof File) {
			return ImageIO.read((File)input);
		} else if (input instanceof ImageInputStream) {
			return ImageIO.read((ImageInputStream)input);
		} else if (input instanceof URL) {
			return ImageIO.read((URL)input);
		} else if (input instanceof InputStream) {
			return ImageIO.read((InputStream)input);
		} else {
			throw new IllegalArgumentException("Can only handle input of type" +
					"File, ImageInputStream, URL and InputStream, not" + 
					input.getClass());
		}
	}

}
