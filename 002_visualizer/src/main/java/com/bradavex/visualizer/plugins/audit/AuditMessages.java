/*
 * Looks up texts in the bundle named audit texts, which is loaded once when the class initialises.
 */
package com.bradavex.visualizer.plugins.audit;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AuditMessages
{

	private static final String BUNDLE_NAME = "audit texts";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( BUNDLE_NAME );

	private AuditMessages()
	{
	}

	public static String getString( String key )
	{
		try
		{
			return RESOURCE_BUNDLE.getString( key );
		}
		catch ( MissingResourceException e )
		{
			// A missing key comes back wrapped in exclamation marks, so key title gives !title!.
			return '!' + key + '!';
		}
	}
}
