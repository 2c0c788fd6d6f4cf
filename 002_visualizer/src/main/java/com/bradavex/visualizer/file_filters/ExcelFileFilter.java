/*
 * Swing file-chooser filter that accepts every directory, so the user can browse, and any file
 * whose absolute path ends with ".xls", compared case-sensitively.
 */
package com.bradavex.visualizer.file_filters;

import com.bradavex.visualizer.IFileExtension;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExcelFileFilter extends FileFilter implements IFileExtension
{
	@Override
	public String getDescription()
	{
		return "Microsoft Excel 2000 (.xls)";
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
		return "xls";
	}
}
