// Stand-in for the maker's file library: deletes and moves files.
package lib.io.file.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOps {
	/** Deletes a file, or a directory with everything in it. */
	public static void forceDelete(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) forceDelete(child);
		}
		if (!file.delete() && file.exists()) throw new IOException("Unable to delete " + file);
	}

	/** Moves a file into a directory, keeping its name; copies and deletes when a rename fails. */
	public static void moveToDirectory(File src, File destDir) throws IOException {
		File dest = new File(destDir, src.getName());
		if (dest.exists()) throw new IOException("Destination already exists: " + dest);
		if (src.renameTo(dest)) return;
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		forceDelete(src);
	}
}
