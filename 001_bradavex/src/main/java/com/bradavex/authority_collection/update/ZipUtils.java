/*
 * Extracts every entry of a ZIP archive under a destination directory, checking each entry name
 * with checkEntryPath before anything is written for it. If a file already exists at an entry's
 * target, it is first renamed with a "-old" suffix. The entry is then written in its place and its
 * absolute path is added to the caller's set. copyInputStream does the byte copy and closes both
 * streams.
 */
package com.bradavex.authority_collection.update;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utilities for ZIP files.
 */
public class ZipUtils
	{
	public static void unZipFile(File fileZip, String destDir, Set<String> set) throws IOException
		{
		ZipFile zipFile = new ZipFile(fileZip);
		try
			{
		Enumeration<?> enumeration = zipFile.entries();
		while(enumeration.hasMoreElements())
			{
			ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
			// Runs before any mkdirs or write, so an entry whose path leaves destDir stops the
			// whole extraction with an IOException; entries already extracted stay on disk.
			checkEntryPath(destDir, zipEntry.getName());
			
			if(zipEntry.isDirectory())
				{
				File file = new File(destDir + "/" + zipEntry.getName());
				file.mkdirs();
				file.setLastModified(zipEntry.getTime());
				}
			else
				{
				File file = new File(destDir + "/" + zipEntry.getName());
				if(file.exists())
					{
					// Keeps the previous version beside the new one as name + "-old"; the ZipFile
					// is closed in the finally block either way.
					file.renameTo(new File(file.getParentFile(), file.getName() + "-old"));
					}
				
				File file2 = new File(destDir + "/" + zipEntry.getName()).getParentFile();
				file2.mkdirs();
				file2.setLastModified(zipEntry.getTime());
				copyInputStream(zipFile.getInputStream(zipEntry), new BufferedOutputStream(new FileOutputStream(destDir + "/" + zipEntry.getName())));
				set.add(file.getAbsolutePath());
				file.setLastModified(zipEntry.getTime());
				}
			}
			}
		finally
			{
			zipFile.close();
			}
		}
	
	private static void checkEntryPath(String destDir, String entryName) throws IOException
		{
		String basePath = new File(destDir).getCanonicalPath();
		String entryPath = new File(destDir + "/" + entryName).getCanonicalPath();
		// Appending the separator stops a sibling such as "/app2/x" from matching base "/app"; an
		// entry like "sub/../../x" canonicalises outside the base and is rejected.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!entryPath.equals(basePath) && !entryPath.startsWith(prefix))
			throw new IOException(String.format("Zip entry [%s] is outside of the target directory.", entryName));
		}
	
	public static void copyInputStream(InputStream in, OutputStream out)
		throws IOException
			{
			byte[] buffer = new byte[1024];
			int len;
			
			try
				{
				// read returns -1 only at end of stream, so a zero-length read just writes nothing
				// and loops again.
				while((len = in.read(buffer)) >= 0)
					out.write(buffer, 0, len);
				}
			finally
				{
				try
					{
					in.close();
					}
				finally
					{
					out.close();
					}
				}
			}
	}
