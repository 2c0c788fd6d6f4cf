/*
 * Binds the inherited user dimension to column STUSPF, with trimmed strings as model values and
 * single-quoted SQL literals in which embedded quotes are doubled.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.dimensions.UserDimension;

import java.sql.Types;

public class UserDimensionInfo
		extends UserDimension
		implements IField
{

	@Override
	public String getFieldName()
	{
		return "STUSPF";
	}

	public Comparable transformQuery2Model( Object value )
	{
		return value.toString().trim();
	}

	@Override
	public String transformModel2SQL( Object object )
	{
		return new StringBuilder( "'" ).append( object.toString().replace( "'", "''" ) ).append( "'" ).toString();
	}

	@Override
	public String getFieldText()
	{
		// Reuses the inherited getText label, so the field and the dimension show the same name.
		return getText();
	}

	@Override
	public int getType()
	{
		return Types.OTHER;
	}

}
