// Stand-in for the host program's paths. Like the host with a project open, it creates the temp
// background image folder.
package files;

import java.io.File;

public class VMPaths {
	public static final String SEPARATOR = File.separator;
	public static final String VENNMAKER_TEMPDIR = System.getProperty("java.io.tmpdir") + SEPARATOR + "vennmaker" + SEPARATOR;

	static {
		new File(VENNMAKER_TEMPDIR + "projects" + SEPARATOR + "temp" + SEPARATOR + "images" + SEPARATOR + "backgroundimages").mkdirs();
	}
}
