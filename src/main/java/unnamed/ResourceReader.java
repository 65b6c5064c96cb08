/*
 * Loads a whole classpath resource into memory and decodes it as UTF-8, failing with an
 * IOException that names the path when the resource is absent.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader {
	public ResourceReader() {}

	/**
	 * Reads a whole resource of the jar as UTF-8 text.
	 */
	public String read(String path) throws IOException {
		InputStream in = getClass().getResourceAsStream(path);
		// getResourceAsStream gives null for a missing resource; this turns it into a checked
		// error.
		if (in == null) throw new IOException(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		for (int count; (count = in.read(buffer)) > 0;)
			out.write(buffer, 0, count);
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
