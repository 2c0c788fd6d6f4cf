/*
 * IBM i stand-in (not IBM's code): the JDBC driver for jdbc:as400:<system>[;property=value...] URLs.
 * It signs on with the URL's (or the properties') user and password and opens an AS400JDBCConnection
 * over the system's database.
 */
package com.ibm.as400.access;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;

import ibmi.standin.SystemDb;

public class AS400JDBCDriver implements Driver {

  static {
    try {
      DriverManager.registerDriver(new AS400JDBCDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    return url != null && url.toLowerCase(Locale.ROOT).startsWith("jdbc:as400:");
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Properties properties = new Properties();
    if (info != null) {
      info.forEach((k, v) -> properties.put(k.toString().toLowerCase(Locale.ROOT), v));
    }
    String[] parts = url.substring("jdbc:as400:".length()).split(";");
    String system = parts[0].startsWith("//") ? parts[0].substring(2) : parts[0];
    // The default schema after the slash is dropped in this stub, whereas jt400 makes it the
    // connection's default schema.
    if (system.indexOf('/') >= 0) {
      system = system.substring(0, system.indexOf('/'));
    }
    for (int i = 1; i < parts.length; i++) {
      int eq = parts[i].indexOf('=');
      if (eq > 0) {
        properties.put(parts[i].substring(0, eq).trim().toLowerCase(Locale.ROOT), parts[i].substring(eq + 1));
      }
    }
    AS400 as400 = new AS400(system, properties.getProperty("user"), properties.getProperty("password"));
    try {
      as400.signon();
    } catch (AS400SecurityException e) {
      throw new SQLException("The application server rejected the connection. (" + e.getMessage() + ")", "08004", -99999, e);
    } catch (java.io.IOException e) {
      throw new SQLException("The connection to " + system + " failed: " + e.getMessage(), "08001", -99999, e);
    }
    boolean systemNaming = "system".equalsIgnoreCase(properties.getProperty("naming", "sql"));
    SystemDb.connect().close();
    return new AS400JDBCConnection(as400, systemNaming);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 20;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }
}
