/*
 * Describes the STRADR# field, labelled IP Address, with fixed overrides for its name, text and
 * type. Values go into SQL as quoted literals and come back for display with trailing whitespace
 * removed and, when IPv6 support is set, the first character dropped.
 */
package com.bradavex.visualizer.plugins.journal;

import com.bradavex.visualizer.GeneralDimension;

import org.apache.commons.lang.StringUtils;

public class JournalIpDimensionInfo extends GeneralDimension
{
	private boolean iPv6Support;

	public JournalIpDimensionInfo(boolean iPv6Support)
	{
		this.iPv6Support = iPv6Support;
	}
	
	@Override
	public String getFieldName()
	{
		return "STRADR#";
	}
	
	@Override
	public String transformModel2SQL(Object object)
	{
		// Single quotes are doubled inside the literal, so O'X becomes 'O''X'.
		return new StringBuilder("'").append(object.toString().replace("'", "''")).append("'").toString();
	}
	
	@Override
	public String getText()
	{
		return "IP Address";
	}
	
	@Override
	public String transformModel2Display(Object object)
	{
		String text = object.toString();
		// With a null separator set, stripEnd removes trailing whitespace, so an all-blank value
		// shows as "-".
		text = StringUtils.stripEnd(text, null);
		if(text.isEmpty())
		{
			return "-";
		}
        /** with IPv6 support the stored value carries one leading character */
		if(iPv6Support)
		{
			text = text.substring(1);
			if(text.isEmpty())
			{
				return "-";
			}
			return text;
		}
		return text;
	}
	
	@Override
	public Object transformDisplay2Model(String string)
	{
		return string;
	}
	
	@Override
	public int getType()
	{
		return 1;
	}
	
	@Override
	public String getFieldText()
	{
		return getText();
	}
}
