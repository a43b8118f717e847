/*
 * Copies one file's bytes into another in 8 KB chunks until read reports the end. The
 * try-with-resources closes both streams even when a read or write throws.
 */
package com.RaltaRen.LiveWallpaperLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils
{
	/**
	 * Copies the bytes of from into to, replacing what to held.
	 */
	public static void copyFile(File from, File to) throws IOException
	{
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to))
		{
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0)
				out.write(buffer, 0, count);
		}
	}
}
