package com.bradavex.authority_collection.update;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Installs an update or uninstalls the application. The program works in the
 * current working directory, which should be the installation directory of the
 * application. Call with a single command line argument: INSTALL or UNINSTALL.
 * The parameter argument is case insensitive.
 * 
 * The installation uses the upgrade file ai-update.zip. If successful, the list
 * of installed files is written to ai-uninstall.dat.
 */
public class Updater
	{
	static public final String AI_UPDATE_ZIP = "ai-update.zip";
	static private final String OLD = "-old";
	static private final String AI_UNINSTALL_DAT = "ai-uninstall.dat";
	static private File updateZip;
	static private File logFile;
	/**
	 * Absolute paths of installed files, filled by the unzip and by readLog; a path found in both
	 * is kept once.
	 */
	static private Set<String> set;

	static
		{
		updateZip = new File(AI_UPDATE_ZIP);
		logFile = new File(AI_UNINSTALL_DAT);
		set = new HashSet<>();
		}

	public static void main(String[] args)
		{
		if(args.length == 0)
			{
			System.out.println("No arguments, program will exit.");
			System.exit(0);
			}
		
		// Only the first argument is read; any others are ignored.
		if("install".equalsIgnoreCase(args[0]))
			install();
		else if("uninstall".equalsIgnoreCase(args[0]))
			uninstall();
		else
			System.out.println(String.format("Invalid argument [%s], program will exit.", args[0]));
		
		// The application started by install runs in its own process and is not waited for.
		System.exit(0);
		}

	/**
	 * Read the log of installed files. Delete every file. Set the log as
	 * delete-on-exit. Then traverse the installation directory recursively and
	 * delete the empty directories. The jre directory is skipped. Exceptions are
	 * printed.
	 */
	private static void uninstall()
		{
		try
			{
			readLog();
			
			File file;
			for(String name: set)
				{
				file = new File(name);
				if(file.isFile())
					{
					file.delete();
					}
				}
			
			// Deferred to exit, and reached only if readLog did not throw.
			logFile.deleteOnExit();
			
			// Runs after the files are deleted, so directories emptied by that loop are removed
			// too.
			traverseDeleteEmptyLibs(new File(System.getProperty("user.dir")));
			}
		catch(IOException e)
			{
			e.printStackTrace();
			}
		}

	/**
	 * Unzip the update file to the installation directory. As each file is
	 * installed, save the path on a set of strings; the log of previously
	 * installed files is added to the set afterwards.
	 * 
	 * When unzipping: if a file already exists, rename it by suffixing the "-old"
	 * literal, then unzip the file as usual. At the end, traverse the directory
	 * tree and delete any files with a "-old" suffix. The jre directory is skipped.
	 * 
	 * Write the set to a new temporary log file. Rename the current log file to
	 * "old" (original name extended by "-old"). Rename the temp to the current,
	 * then delete the old. Finally delete the update file and start the
	 * application. On failure, the "-old" files are restored.
	 */
	private static void install()
		{
		File installationLocation = new File(System.getProperty("user.dir"));
		try
			{
			// The unzip runs first, so the set starts with this update's files; each existing file
			// is first renamed with the "-old" suffix.
			ZipUtils.unZipFile(updateZip, installationLocation.getAbsolutePath(), set);
			
			// The previous log is merged in, so the new log lists files from every install since
			// the last uninstall.
			readLog();
			System.out.println(set);
			// Backups are removed only after the unzip and the log read succeed; an exception
			// before this leaves them for traverseRestore.
			traverseDelete(installationLocation);
			writeLog();

			// if the update file can't be deleted now, delete it on exit
			boolean b = updateZip.delete();
			if(!b)
				updateZip.deleteOnExit();

			// Resolved against the working directory, like the zip and log files.
			new ProcessBuilder(System.getProperty("user.dir") + "/authority-inspector.exe").start();
			}
		catch(IOException e)
			{
			e.printStackTrace();
			// Restores every "-old" file found, including leftovers from earlier runs.
			traverseRestore(installationLocation);
			}
		}

	private static void traverseDeleteEmptyLibs(File directory)
		{
		if(directory.isDirectory() && "jre".equals(directory.getName()))
			{ return; }

		if(directory.isDirectory())
			{
			for(File child: directory.listFiles())
				traverseDeleteEmptyLibs(child);
			
			// Listed again after recursion because children may have just been deleted; the
			// starting directory is removed too if it ends up empty.
			if(directory.listFiles().length == 0)
				directory.delete();

			return;
			}
		}

	/** Traverse the file tree. Delete every file with the "-old" suffix. */
	private static void traverseDelete(File file)
		{
		if(file.isDirectory() && "jre".equals(file.getName()))
			{ return; }
		if(file.isDirectory())
			{
			for(File child: file.listFiles())
				{
				traverseDelete(child);
				}
			}
		else if(file.getName().endsWith(OLD))
			{
			file.delete();
			}
		}
	
	/** Traverse the file tree. Put every "-old" file back under its original name. */
	private static void traverseRestore(File file)
		{
		if(file.isDirectory() && "jre".equals(file.getName()))
			{ return; }
		if(file.isDirectory())
			{
			for(File child: file.listFiles())
				{
				traverseRestore(child);
				}
			}
		else if(file.getName().endsWith(OLD))
			{
			String name = file.getName();
			File parentFile = file.getParentFile();
			// Strips the four characters of "-old": "app.jar-old" becomes "app.jar".
			File original = new File(parentFile, name.substring(0, name.length() - 4));
			// The new file is deleted first so the backup can take its name.
			original.delete();
			file.renameTo(original);
			}
		}

	private static void readLog() throws IOException
		{
		if(!logFile.exists())
			{
			// With no log, an empty one is created and the set keeps only what the unzip added.
			logFile.createNewFile();
			return;
			}

		BufferedReader in = new BufferedReader(new FileReader(logFile));
		String line;
		try
			{
			while((line = in.readLine()) != null)
				{
				set.add(line);
				}
			}
		finally
			{
			in.close();
			}
		}
	
	private static void writeLog() throws IOException
		{
		// The set is written to a temporary file first, so a failed write leaves the current log
		// untouched.
		File tempFile = new File(logFile.getName() + ".tmp");
		BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));
		try
			{
			for(String string: set)
				{
				out.write(string);
				out.newLine();
				}
			}
		finally
			{
			out.close();
			}
		
		File oldLogFile = new File(logFile.getName() + OLD);
		// The old log is deleted only if both renames succeed; if only the first succeeds, the
		// previous log stays as "ai-uninstall.dat-old".
		if(logFile.renameTo(oldLogFile) && tempFile.renameTo(logFile))
			oldLogFile.delete();
		}
	
	}
