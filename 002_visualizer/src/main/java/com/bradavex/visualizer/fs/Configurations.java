/*
 * Holds application settings in one static Properties, loaded once from config.properties in the
 * working directory when the class initializes, with built-in defaults for language, debug flags,
 * version and build stamp. setLanguage changes memory only until saveProperties writes the table
 * back to the same file.
 */
package com.bradavex.visualizer.fs;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Configurations
{
  private static final String CONFIG_FILE_NAME = "config.properties";
  private static final String PROPERTY_LANGUAGE = "language";
  private static final String PROPERTY_VERSION = "version";
  private static final String PROPERTY_TIMESTAMP = "timeStamp";
  private static final String PROPERTY_DEBUG = "debug";
  private static final String PROPERTY_TEXT_DEBUG = "text_debug";
  private static Properties properties;

  static
  {
    // Defaults come first because load fills the Properties that wraps them; a missing or
    // unreadable file only prints a stack trace, leaving the defaults in effect.
    createDefaultProperties();
    FileInputStream inputStream = null;
    try
    {
      inputStream = new FileInputStream(CONFIG_FILE_NAME);
      properties.load(inputStream);
      // Prints the loaded settings, defaults not included.
      System.out.println(properties);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (inputStream != null)
      {
        try
        {
          inputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }

  }

  private static void createDefaultProperties()
  {
    Properties defaultProperties = new Properties();
    defaultProperties.put(PROPERTY_LANGUAGE, "en");
    defaultProperties.put(PROPERTY_DEBUG, "false");
    defaultProperties.put(PROPERTY_TEXT_DEBUG, "false");
    defaultProperties.put(PROPERTY_VERSION, "UNKNOWN VERSION");
    defaultProperties.put(PROPERTY_TIMESTAMP, "UNKNOWN BUILD");

    // Defaults form the fallback table rather than entries, so store writes only loaded or set
    // keys, and getters never return null for these five names.
    properties = new Properties(defaultProperties);
  }

  public static boolean isTextDebug()
  {
    // Case and surrounding spaces are ignored, so " TRUE " means true while "yes" or "1" means
    // false.
    return (Boolean.parseBoolean(properties.getProperty(PROPERTY_TEXT_DEBUG).trim().toLowerCase()));
  }

  public static boolean isDebug()
  {
    return (Boolean.parseBoolean(properties.getProperty(PROPERTY_DEBUG).trim().toLowerCase()));
  }

  public static String getLanguage()
  {
    return (properties.getProperty(PROPERTY_LANGUAGE));
  }

  public static String getVersion()
  {
    return (properties.getProperty(PROPERTY_VERSION));
  }

  public static String getTimeStamp()
  {
    return (properties.getProperty(PROPERTY_TIMESTAMP));
  }

  public static void setLanguage(String language)
  {
    properties.setProperty(PROPERTY_LANGUAGE, language);
  }

  public static void saveProperties() throws FileNotFoundException, IOException
  {
    FileOutputStream outputStream = new FileOutputStream(CONFIG_FILE_NAME);
    try
    {
      properties.store(outputStream, null);
    }
    finally
    {
      outputStream.close();
    }
  }
}
