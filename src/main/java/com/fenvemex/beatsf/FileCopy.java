package com.fenvemex.beatsf;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class is a class to help with file copy functions 
 */
public class FileCopy {
	/**
	 * An existing destination is overwritten. Errors while opening or copying are logged here and
	 * passed to the caller.
	 */
	public static void copyFile(File sourceFile, File destFile)
			throws IOException {
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(sourceFile);
			fos = new FileOutputStream(destFile);

			byte[] buf = new byte[4096];
			int i = 0;
			// read() returns -1 at end of file; the last chunk may be shorter than 4096, so only i
			// bytes are written.
			while ((i = fis.read(buf)) != -1) {
				fos.write(buf, 0, i);
			} // end while

			Log.d("FILE", "File copied !!!");
		} // end try
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		} // end catch
		finally {
			// Each stream is closed in its own try, so a failure closing one still closes the
			// other.
			if (fis != null) {
				try {
					fis.close();
				} // end try
				catch (IOException e) {
					e.printStackTrace();
				} // end catch
			} // end if

			if (fos != null) {
				try {
					fos.close();
				} // end try
				catch (IOException e) {
					e.printStackTrace();
				} // end catch
			} // end if
		} // end finally
	} // end copyFile()
} // end FileCopy
