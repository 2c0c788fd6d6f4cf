/*
 * Looks up localized UI text by key in the bundle for the chosen language, falling back to the
 * English bundle and then to the key itself in brackets.
 */
package com.bradavex.visualizer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Returns text associated with a specified key */
public class TextBundle {

	/* --- members --- */

	private static String language;
	private static boolean debug;

	private static ResourceBundle resourceBundle;
	private static ResourceBundle resourceBundleDefault;

	/* --- constructors --- */

	static {
		// Runs when the class loads, so resourceBundle is set before any getString call.
		setLanguage("en");
		setDebug(false);
	}

	/* --- members --- */

	private static ResourceBundle getDefaultResourceBundle() {
		if (resourceBundleDefault == null)
			resourceBundleDefault = ResourceBundle.getBundle("com.bradavex.visualizer.i18n/visualizer_en");
		return resourceBundleDefault;
	}

	/** Returns text associated with a specified key */
	public static String getString(String key) {
		String value;
		try {
			value = resourceBundle.getString(key);
			// An empty translation counts as missing and is taken from English, without the debug
			// suffix.
			if (value != null && value.isEmpty())
				return getDefaultResourceBundle().getString(key);
			else 
				return value + (debug ? " [" + key + "]" : "");
		}
		catch (MissingResourceException ex) {
			try {
				return getDefaultResourceBundle().getString(key);
			}
			catch (Exception exception) {
				// Key absent from both bundles: for example, key 00013 yields "[00013]".
				return "[" + key + "]";
			}
		}
	}

	public static boolean isHebrew() {
		return "he".equals(language);
	}

	public static void setDebug(boolean debug) {
		TextBundle.debug = debug;
	}
	
	/**
	 * sets locale if language supported
	 * @param language
	 */
	public static void setLanguage(String language) {
		try {
			resourceBundle = ResourceBundle.getBundle("com.bradavex.visualizer.i18n/visualizer_" + language);
			TextBundle.language = language;
		}
		catch (MissingResourceException ex) {
			resourceBundle = ResourceBundle.getBundle("com.bradavex.visualizer.i18n/visualizer_en");
			TextBundle.language = "en";
		}
	}


}
