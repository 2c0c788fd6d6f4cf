/*
 * Describes the job dimension in column STJOB. Query values become trimmed strings, SQL literals
 * are single-quoted with embedded quotes doubled, and the display form is the model value's own
 * string. Equality depends on the class alone, so all instances are equal.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

import java.sql.Types;

public class JobDimensionInfo
		implements IType, IField
{
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + getClass().hashCode();
		return result;
	}

	@Override
	public boolean equals( Object obj )
	{
		if ( obj == null )
			return false;
		if ( getClass() == obj.getClass() )
			return true;
		return false;
	}

	@Override
	public String getFieldName()
	{
		return "STJOB";
	}

	public Comparable transformQuery2Model( Object value )
	{
		// Trimming makes 'JOB1  ' and 'JOB1' the same model value.
		return value.toString().trim();
	}

	@Override
	public String transformModel2SQL( Object object )
	{
		return new StringBuilder( "'" ).append( object.toString().replace( "'", "''" ) ).append( "'" ).toString();
	}

	@Override
	public String getText()
	{
		return "Job";
	}

	@Override
	public String transformModel2Display( Object object )
	{
		// The display form is not trimmed, so any blanks in the model value show.
		return object.toString();
	}

	public Object transformDisplay2Model( String string )
	{
		return string;
	}

	@Override
	public String getFieldText()
	{
		return getText();
	}

	@Override
	public int getType()
	{
		return Types.OTHER;
	}

}
