/*
 * Looks up localized texts by key. setLanguage runs once in the static block with "en" and loads
 * the bundle auth_col_<language>, falling back to English when that bundle is missing. getString
 * reads the loaded bundle and falls back to the English bundle when a value is empty or absent,
 * then to "[key]" when English lacks it too.
 */
package com.bradavex.authority_collection.nls;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TextBundleAI {
  
  private static boolean debug;  
  
  static {
    setLanguage("en");
  }
  
  private static String language;
  private static ResourceBundle resourceBundle;
    private static ResourceBundle resourceBundleDefault;
    
    /**
     * Loaded on the first fallback and kept after that.
     */
    private static ResourceBundle getDefaultResourceBundle() {
        if ( resourceBundleDefault == null ) {
            resourceBundleDefault = ResourceBundle.getBundle( "com.bradavex.authority_collection.nls/auth_col_en" );
    }
        return resourceBundleDefault;
    }
  
  public static String getString( String key ) {
        try {
            String value = resourceBundle.getString( key );
            if ( value != null && value.isEmpty() ) {
                // by convention, if we have empty string in our NLS, the default NLS value is used
                return getDefaultResourceBundle().getString( key );
            } else {
                // With debug on, the key is appended in brackets so each text on screen can be
                // traced to its key; fallback texts never get it.
                return value + ( debug ? " [" + key + "]" : "" );
            }
        } catch( MissingResourceException e ) {
            try {
                return getDefaultResourceBundle().getString( key );
            } catch( Exception e1 ) {
            return "[" + key + "]";
      }
    }
  }
    
    public static void setDebug( boolean debug ) {
        TextBundleAI.debug = debug;
  }
  
  public static void setLanguage( String language ) {
    try {
            resourceBundle = ResourceBundle.getBundle( "com.bradavex.authority_collection.nls/auth_col_" + language );
      TextBundleAI.language = language;
    } catch( MissingResourceException e ) {
            resourceBundle = ResourceBundle.getBundle( "com.bradavex.authority_collection.nls/auth_col_en" );
      TextBundleAI.language = "en";
    }
  }

}
