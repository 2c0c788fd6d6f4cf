/*
 * Describes the IP dimension in column STIP. Model values are the query values, only cast to
 * Comparable, and go to SQL as quoted literals. The display form strips trailing whitespace and
 * drops the first character, and display text maps back to the model unchanged.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;

import java.sql.Types;

import org.apache.commons.lang.StringUtils;

public class IpDimensionInfo
		implements IField, IType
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
		return "STIP";
	}

	public Comparable transformQuery2Model( Object value )
	{
		// Throws ClassCastException if the query value is not Comparable.
		return (Comparable) value;
	}

	@Override
	public String transformModel2SQL( Object object )
	{
		return new StringBuilder( "'" ).append( object.toString().replace( "'", "''" ) ).append( "'" ).toString();
	}

	@Override
	public String getText()
	{
		return "IP";
	}

	@Override
	public String transformModel2Display( Object object )
	{
		String text = object.toString();
		text = StringUtils.stripEnd( text, null );
		if ( text.isEmpty() )
			return "-";
		else
			text = text.substring( 1 );
		if ( text.isEmpty() )
			return "-";
		else
			return text;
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
