package com.bradavex.visualizer.display;

import com.bradavex.visualizer.core.IField;

/**
 * Encapsulates information about a specific dimension.
 * 
 */
public class DimensionInfo
{
	/** Holds the field for the dimension in the DB */
	public IField field;
	
	/** Holds the total of the dimension */
	public long total;
	
	/** Creates a new instance of this class. */
	public DimensionInfo(IField field)
	{
		// The total stays 0 until Server.prepareData sets it.
		this.field = field;
	}	
}
