/*
 * Swing file-chooser filter that accepts every directory, so the user can browse, and any file
 * whose absolute path ends with ".filter", compared case-sensitively.
 */
package com.bradavex.visualizer.file_filters;

import com.bradavex.visualizer.IFileExtension;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class VisualizerFilterFileFilter extends FileFilter implements IFileExtension
{
	@Override
	public String getDescription()
	{
		return "Visualizer Filter (.filter)";
	}

  @Override
	public boolean accept(File file)
	{
		if (file.isDirectory())
		{
			return true;
		}

		return file.getAbsolutePath().endsWith("." + getExtension());
	}

	public String getExtension()
	{
		return "filter";
	}
}
