/*
 * Binds the date dimension to column STDATE and turns model values into SQL literals.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.core.IDescending;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.dimensions.DateDimension;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDimensionInfo
		extends DateDimension
		implements IField, IDescending
{
	SimpleDateFormat formater = new SimpleDateFormat( "yyMMdd" );

	@Override
	public String getFieldName()
	{
		return "STDATE";
	}

	public Comparable transformQuery2Model( Object value )
	{
		return (Comparable) value;
	}

	@Override
	public String transformModel2SQL( Object object )
	{
		if ( object instanceof Date )
		{
			String s = formater.format( object );
			// Dates are formatted as yyMMdd and a leading zero is dropped, so 5 March 2009 gives
			// 090305 and then 90305.
			return s.startsWith( "0" ) ? s.substring( 1 ) : s;
		}
		// A Double is truncated to a whole number, so 90305.0 becomes 90305 and no decimal point
		// reaches the SQL text.
		if ( object instanceof Double )
			object = ( (Double) object ).longValue();
		return object.toString();
	}

	@Override
	public String getFieldText()
	{
		return "Date";
	}

	@Override
	public int getType()
	{
		return Types.OTHER;
	}

}
