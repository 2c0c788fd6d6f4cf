package com.bradavex.visualizer.fs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Reads the version published on the update site and downloads update files. The site of a URL
 * (protocol, host and port) is replaced by the setting update_site of config.properties when it is
 * set, for example update_site=http://127.0.0.1:8080; without it the URL's own site is used.
 */
public class UpdateSiteUtils
{
  private static final String CONFIG_FILE_NAME = "config.properties";
  private static final String PROPERTY_UPDATE_SITE = "update_site";

  /**
   * True when the version text at versionUrl is newer than currentVersion. Versions compare part
   * by part between the dots, by the digits of each part: "1.10" is newer than "1.9".
   */
  public static boolean isNewVersionAvailable(String currentVersion, URL versionUrl) throws Exception
  {
    String[] current = currentVersion.trim().split("\\.");
    String[] available;
    try (InputStream in = onUpdateSite(versionUrl).openStream())
    {
      available = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\.");
    }
    for (int i = 0; i < Math.max(current.length, available.length); i++)
    {
      long c = i < current.length ? number(current[i]) : 0;
      long a = i < available.length ? number(available[i]) : 0;
      if (a != c)
        return a > c;
    }
    return false;
  }

  public static void saveFromUrl(URL url, File target) throws Exception
  {
    try (InputStream in = onUpdateSite(url).openStream())
    {
      Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private static long number(String part)
  {
    String digits = part.replaceAll("\\D", "");
    return digits.isEmpty() ? 0 : Long.parseLong(digits);
  }

  // the file is read at each call, so a changed setting applies without a restart
  private static URL onUpdateSite(URL url) throws IOException
  {
    Properties properties = new Properties();
    File file = new File(CONFIG_FILE_NAME);
    if (file.isFile())
    {
      try (InputStream in = new FileInputStream(file))
      {
        properties.load(in);
      }
    }
    String site = properties.getProperty(PROPERTY_UPDATE_SITE, "").trim();
    if (site.isEmpty())
      return url;
    return new URL(site.replaceAll("/+$", "") + url.getFile());
  }
}
