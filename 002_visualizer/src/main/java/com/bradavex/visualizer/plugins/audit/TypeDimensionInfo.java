/*
 * Describes the type dimension in column STVALV, whose display form is the code padded to ten
 * characters and followed by its description from the TableAU114TP map. transformDisplay2Model
 * reverses this by taking the first ten characters. A blank code displays as a dash, which maps
 * back to an empty string. It keeps the identity-based equals and hashCode inherited from Object.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.plugins.audit.descriptions.TableAU114TP;

import java.sql.Types;
import java.util.Map;

public class TypeDimensionInfo
		implements IType, IField
{
	private static final Map<String, String> map = new TableAU114TP();

	@Override
	public String getFieldName()
	{
		return "STVALV";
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
	public String getText()
	{
		return "Type";
	}

	@Override
	public String getFieldText()
	{
		return getText();
	}

	@Override
	public String transformModel2Display( Object object )
	{
		// pad the code to 10 characters; the description table keys it unpadded
		String server = object.toString();
		while ( server.length() < 10 )
			server += " ";
		String text = map.get( server.trim() );
		if ( text == null )
			text = " ";
		else
			text = " " + text;
		// Code AB gives AB, eight blanks, a space and its description; an unknown code ends in a
		// single space, and an all-blank value shows -.
		return server.trim().length() == 0 ? "-" : ( server + text );
	}

	public Object transformDisplay2Model( String string )
	{
		// Takes the 10-character code back from the display form and trims it to the model value.
		if ( "-".equals( string.trim() ) )
			return "";
		// A string shorter than ten characters is only trimmed, so an unpadded code such as AB
		// maps back as AB.
		return ( string.length() < 10 ? string : string.substring( 0, 10 ) ).trim();
	}

	@Override
	public int getType()
	{
		return Types.OTHER;
	}

}
