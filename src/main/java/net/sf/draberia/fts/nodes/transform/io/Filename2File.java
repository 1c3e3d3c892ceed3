/*
 * Turns each incoming string into a File path without touching the file system, so a missing file
 * passes unnoticed.
 */
package net.sf.draberia.fts.nodes.transform.io;

import java.io.File;

import net.sf.draberia.fts.annotations.NodeName;
import net.sf.draberia.fts.annotations.Transform;
import net.sf.draberia.fts.nodes.transform.AbstractTransformNode;

@NodeName(value = "Filename2File")
@Transform
public class Filename2File extends AbstractTransformNode<String, File>{

	public Filename2File() {
		super("Filename2File");
	}

	@Override
	protected File transform(String input) throws Exception {
		// A null string throws NullPointerException.
		return new File(input);
	}

}
