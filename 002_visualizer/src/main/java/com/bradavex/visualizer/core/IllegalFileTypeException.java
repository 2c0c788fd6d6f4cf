package com.bradavex.visualizer.core;

import com.bradavex.visualizer.TextBundle;

import java.io.File;

/**
 * An exception thrown when an illegal file is submitted, i.e. a file that is not a *.table file.
 */
public class IllegalFileTypeException extends Exception
{
	/**
	 * The exception message. 
	 */
	private static final String ILLEGAL_FILE_TYPE = TextBundle.getString("00041"); //$NON-NLS-1$
	
	/**
	 * Construct an instance of <code>IllegalFileTypeException</code> with the specified file.
	 */
	public IllegalFileTypeException(File file)
	{
		super(ILLEGAL_FILE_TYPE + file.getAbsolutePath());
	}
}
