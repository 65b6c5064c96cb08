/*
 * Reads, writes and lists card files through the FileConnection API. Every call opens its own
 * connection and closes it in a finally block, even when the operation throws.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Map files on the phone's card, by file:/// URL.
 */
public final class Storage {
	public Storage() {}

	public byte[] read(String url) throws IOException {
		FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
		try {
			// The file is read into one array sized by fileSize; readFully throws if fewer bytes
			// arrive.
			byte[] data = new byte[(int) file.fileSize()];
			DataInputStream in = file.openDataInputStream();
			in.readFully(data);
			in.close();
			return data;
		} finally {
			file.close();
		}
	}

	public void write(String url, byte[] data) throws IOException {
		FileConnection file = (FileConnection) Connector.open(url);
		try {
			// Truncating an existing file first leaves no bytes of a longer old file after the new
			// data.
			if (file.exists()) file.truncate(0);
			else file.create();
			OutputStream out = file.openOutputStream();
			out.write(data);
			out.close();
		} finally {
			file.close();
		}
	}

	/**
	 * Names of the .lvl files in a folder, whose URL ends with '/'.
	 */
	public Vector list(String folder) throws IOException {
		FileConnection file = (FileConnection) Connector.open(folder, Connector.READ);
		try {
			Vector names = new Vector();
			for (Enumeration e = file.list(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				// Only names ending in .lvl are kept, so entries such as a.txt are skipped.
				if (name.endsWith(".lvl")) names.addElement(name);
			}
			return names;
		} finally {
			file.close();
		}
	}
}
