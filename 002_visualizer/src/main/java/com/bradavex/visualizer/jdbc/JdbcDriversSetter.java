package com.bradavex.visualizer.jdbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Sets the JDBC drivers that DriverManager loads from a properties file, such as
 * <pre>jdbc.drivers=org.h2.Driver:com.ibm.as400.access.AS400JDBCDriver</pre>
 */
public class JdbcDriversSetter {

  public static final String JDBC_DRIVERS = "jdbc.drivers";

  /**
   * Reads the file and sets the system property jdbc.drivers to its jdbc.drivers value.
   */
  public static void setJdbcDrivers(String file) throws IOException {
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
    String drivers = properties.getProperty(JDBC_DRIVERS);
    if (drivers != null) {
      System.setProperty(JDBC_DRIVERS, drivers.trim());
    }
  }
}
