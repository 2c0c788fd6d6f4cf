/*
 * Looks up message strings in a bundle for the chosen language, falling back to English and then
 * to the key marked with exclamation marks.
 */
package com.bradavex.advisor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private static String languageCode = "en"; 
	private static final String BUNDLE_NAME = "com.bradavex.advisor.nls.messages_"; //$NON-NLS-1$
	private static ResourceBundle RESOURCE_BUNDLE, RESOURCE_BUNDLE_DEFAULT;

	private static ResourceBundle getDefaultResourceBundle() {
		if (RESOURCE_BUNDLE_DEFAULT == null)
			RESOURCE_BUNDLE_DEFAULT = ResourceBundle.getBundle(BUNDLE_NAME + "en");
		return RESOURCE_BUNDLE_DEFAULT;
	}
	
	public static void setLanguageCode(String languageCode) {
		Messages.languageCode = languageCode;
	}
	
	public static String getString(String key) {
		try {
			// The bundle is loaded once and cached, so setLanguageCode only takes effect if it is
			// called before the first lookup.
			if (RESOURCE_BUNDLE == null)
				RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME + languageCode);
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			try {
				return getDefaultResourceBundle().getString(key);
			} catch (Exception ex) {
				// For example, key abc gives !abc!.
				return '!' + key + '!';
			}
		}
	}
}
