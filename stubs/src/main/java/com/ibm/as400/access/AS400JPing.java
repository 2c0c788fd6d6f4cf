/*
 * IBM i stand-in (not IBM's code): checks the system's host servers, as they are in the system's data
 * (QSYS2.HOST_SERVER_INFO), and prints a line per server to the print writer.
 */
package com.ibm.as400.access;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import ibmi.standin.SystemDb;

public class AS400JPing {

  private final String systemName;
  private PrintWriter writer;

  public AS400JPing(String systemName) {
    this.systemName = systemName;
  }

  public void setPrintWriter(OutputStream stream) {
    writer = new PrintWriter(stream, true);
  }

  /** @return true when every host server answers */
  public boolean ping() {
    boolean all = true;
    try (Connection c = SystemDb.connect(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT SERVER_NAME, STATUS FROM QSYS2.HOST_SERVER_INFO ORDER BY SEQUENCE")) {
      while (rs.next()) {
        boolean active = "*ACTIVE".equals(rs.getString(2).trim());
        all &= active;
        print((active ? "Successfully connected to server application:  " : "Failed to make connection to server application:  ")
            + rs.getString(1).trim());
      }
    } catch (SQLException e) {
      print("Failed to reach " + systemName + ": " + e.getMessage());
      return false;
    }
    return all;
  }

  private void print(String line) {
    if (writer != null) {
      writer.println(line);
    }
  }
}
