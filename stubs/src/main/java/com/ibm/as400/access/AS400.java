/*
 * IBM i stand-in (not IBM's code): a system and the user signed on to it. The system is the stand-in's
 * database (ibmi.standin.SystemDb) whatever the name; the sign-on is checked against its user profiles
 * when a service is first used.
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ibmi.standin.SystemDb;

public class AS400 implements Serializable {

  private static final long serialVersionUID = 1L;

  public static final int FILE = 0;
  public static final int PRINT = 1;
  public static final int COMMAND = 2;
  public static final int DATAQUEUE = 3;
  public static final int DATABASE = 4;
  public static final int RECORDACCESS = 5;
  public static final int CENTRAL = 6;
  public static final int SIGNON = 7;

  private String systemName;
  private String userId;
  private String password;
  private boolean signedOn;
  private int[] vrm;

  public AS400() {
    this("localhost");
  }

  public AS400(String systemName) {
    this(systemName, "", "");
  }

  public AS400(String systemName, String userId, String password) {
    this.systemName = systemName;
    this.userId = userId == null ? "" : userId.trim().toUpperCase();
    this.password = password;
  }

  public String getSystemName() {
    return systemName;
  }

  public String getUserId() {
    return userId;
  }

  /** The job's CCSID: the system's text is EBCDIC CCSID 37. */
  public int getCcsid() {
    return 37;
  }

  public int getVersion() throws AS400SecurityException, IOException {
    return vrm()[0];
  }

  public int getRelease() throws AS400SecurityException, IOException {
    return vrm()[1];
  }

  public int getModification() throws AS400SecurityException, IOException {
    return vrm()[2];
  }

  public int getVRM() throws AS400SecurityException, IOException {
    int[] v = vrm();
    return (v[0] << 16) | (v[1] << 8) | v[2];
  }

  private int[] vrm() throws AS400SecurityException, IOException {
    signon();
    if (vrm == null) {
      try (Connection c = SystemDb.connect(); Statement s = c.createStatement();
          ResultSet rs = s.executeQuery("SELECT VERSION, RELEASE, MODIFICATION FROM QSYS.SYSTEM_INFO")) {
        rs.next();
        vrm = new int[] {rs.getInt(1), rs.getInt(2), rs.getInt(3)};
      } catch (SQLException e) {
        throw new IOException(e);
      }
    }
    return vrm;
  }

  public boolean validateSignon() throws AS400SecurityException, IOException {
    signon();
    return true;
  }

  /** Checks the sign-on once, as jt400 does when the first service connects. */
  synchronized void signon() throws AS400SecurityException, IOException {
    if (signedOn) {
      return;
    }
    String[] failure;
    try {
      failure = SystemDb.checkSignon(userId, password);
    } catch (SQLException e) {
      throw new IOException(e);
    }
    if (failure != null) {
      int rc;
      switch (failure[0]) {
        case "USERID_UNKNOWN": rc = AS400SecurityException.USERID_UNKNOWN; break;
        case "USERID_DISABLE": rc = AS400SecurityException.USERID_DISABLE; break;
        case "PASSWORD_INCORRECT": rc = AS400SecurityException.PASSWORD_INCORRECT; break;
        default: rc = AS400SecurityException.SIGNON_REQUEST_NOT_VALID;
      }
      throw new AS400SecurityException(rc);
    }
    signedOn = true;
  }

  public boolean isConnected() {
    return signedOn;
  }

  /**
   * Does nothing in this stub, unlike jt400, which ends that service's connection, so isConnected
   * stays true here.
   */
  public void disconnectService(int service) {
  }

  /**
   * Does nothing in this stub, unlike jt400, which ends every connection of the object.
   */
  public void disconnectAllServices() {
  }

  // Called by jt400's own data classes (AS400Text and its converters), which this class shadows.

  public boolean bidiAS400Text;

  public void connectService(int service) throws AS400SecurityException, IOException {
    signon();
  }

  public int getBidiStringType() {
    return 0;
  }

  AS400Impl getImpl() {
    return null;
  }

  Object loadImpl2(String remoteClassName, String proxyClassName) {
    return loadImpl(remoteClassName);
  }

  static Object loadImpl(String className) {
    try {
      return Class.forName(className.indexOf('.') < 0 ? "com.ibm.as400.access." + className : className)
          .getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      return null;
    }
  }
}
