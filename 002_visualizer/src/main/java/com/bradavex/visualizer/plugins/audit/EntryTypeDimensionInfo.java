/*
 * Describes the entry type dimension in column STENTT. Query values become trimmed strings, SQL
 * literals are single-quoted, and the display form is the first two characters. Tooltips look up
 * the full trimmed value in the TableAU141TP map and show the code in bold with its description,
 * as HTML limited in width.
 */
package com.bradavex.visualizer.plugins.audit;

import com.bradavex.visualizer.ITooltip;
import com.bradavex.visualizer.core.IField;
import com.bradavex.visualizer.core.IType;
import com.bradavex.visualizer.plugins.audit.descriptions.TableAU141TP;

import java.sql.Types;
import java.util.Map;

public class EntryTypeDimensionInfo
		implements IType, IField, ITooltip
{

	/**
	 * Hash and equality depend only on the class, so every instance is equal to every other and
	 * counts as one key in maps and sets.
	 */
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

	private static final Map<String, String> map = new TableAU141TP();

	@Override
	public String getFieldName()
	{
		return "STENTT";
	}

	public Comparable transformQuery2Model( Object value )
	{
		return value.toString().trim();
	}

	@Override
	public String transformModel2SQL( Object object )
	{
		// Wraps the value in single quotes and doubles any quote inside it, so O'Neil becomes
		// 'O''Neil'.
		return new StringBuilder( "'" ).append( object.toString().replace( "'", "''" ) ).append( "'" ).toString();
	}

	@Override
	public String getText()
	{
		return "Entry Type";
	}

	@Override
	public String getFieldText()
	{
		return getText();
	}

	@Override
	public String transformModel2Display( Object object )
	{
		String s = object.toString().trim();
		// A value shorter than two characters after trimming displays as empty text, and a longer
		// one is cut to two, so ABX gives AB.
		if ( s.length() < 2 )
			return "";
		String entryType = s.substring( 0, 2 );
		return s.trim().length() == 0 ? "-" : entryType;
	}

	public Object transformDisplay2Model( String string )
	{
		// Throws if the display string has fewer than two characters.
		return string.substring( 0, 2 );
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
		if ( s.length() < 2 )
			return "";
		String entryType = s.substring( 0, 2 );
		// The lookup key is the whole trimmed value, not its two-character prefix, and a value
		// with no description gets no tooltip.
		String text = map.get( s );
		if ( text == null )
			return null;
		if ( s.trim().length() == 0 )
			return null;
		String tooltip = new StringBuilder( "<b>" ).append( entryType ).append( "</b> - " ).append( text.trim() ).toString();
		return new StringBuilder( "<html><p width=\"400\">" ).append( tooltip ).append( "</p></html>" ).toString();
	}

}
