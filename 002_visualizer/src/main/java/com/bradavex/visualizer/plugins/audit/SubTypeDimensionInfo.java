/*
 * Describes the sub type dimension in column STETVI, whose values join a two-character entry type
 * and a one-character sub type. The display form splits them with a space, so ABC shows as AB C,
 * and transformDisplay2Model joins them back. Tooltips add the description from the TableAU115TP
 * map, and getMap exposes that same map.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.ITooltip;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.plugins.audit.descriptions.TableAU115TP;

import java.sql.Types;
import java.util.Map;

public class SubTypeDimensionInfo
		implements IType, IField, ITooltip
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

	private static final Map<String, String> map = new TableAU115TP();

	/**
	 * Returns the same map instance that the tooltips read from.
	 */
	public static Map<String, String> getMap()
	{
		return map;
	}

	@Override
	public String getFieldName()
	{
		return "STETVI";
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
		return "Sub Type";
	}

	@Override
	public String getFieldText()
	{
		return getText();
	}

	@Override
	public String transformModel2Display( Object object )
	{
		// A value under three characters after trimming displays as empty text, and characters
		// after the third are dropped, so ABCD shows as AB C.
		String s = object.toString().trim();
		if ( s.length() < 3 )
			return "";
		String entryType = s.substring( 0, 2 );
		String subType = s.substring( 2, 3 );
		return s.trim().length() == 0 ? "-" : new StringBuilder( entryType ).append( " " ).append( subType ).toString();
	}

	public Object transformDisplay2Model( String string )
	{
		// Reverses the display form by skipping the space at index 2, so AB C gives ABC; a string
		// shorter than four characters throws.
		return string.substring( 0, 2 ) + string.substring( 3, 4 );
	}

	@Override
	public int getType()
	{
		return Types.OTHER;
	}

	@Override
	public String getTooltipText( Object value )
	{
		String s = value.toString().trim();
		if ( s.length() < 3 )
			return "";
		String entryType = s.substring( 0, 2 );
		String subType = s.substring( 2, 3 );
		// The lookup key is the whole trimmed value, and a value with no description still gets a
		// tooltip showing only the bold code.
		String text = map.get( s );
		if ( s.trim().length() == 0 )
			return null;
		String tooltip = new StringBuilder( "<b>" ).append( entryType ).append( " " ).append( subType ).append( "</b>" )
				.append( text == null ? "" : new StringBuilder( " - " ).append( text ).toString() ).toString();
		return new StringBuilder( "<html><p width=\"400\">" ).append( tooltip ).append( "</p></html>" ).toString();
	}

}
