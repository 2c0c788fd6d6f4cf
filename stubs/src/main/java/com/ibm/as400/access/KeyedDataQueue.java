/*
 * IBM i stand-in (not IBM's code): a keyed data queue LIB/NAME.DTAQ. Its entries are the rows of the
 * system database's table LIB.NAME (ENTRY_ID identity, ENTRY_KEY, ENTRY_DATA), so that a try can add an
 * entry as a row; a queue without its table does not exist. A read with a wait polls until an entry comes.
 */
package com.ibm.as400.access;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import ibmi.standin.SystemDb;

public class KeyedDataQueue {

  private final AS400 system;
  private final String table;

  public KeyedDataQueue(AS400 system, String path) {
    this.system = system;
    QSYSObjectPathName name = new QSYSObjectPathName(path);
    table = name.getLibraryName() + "." + name.getObjectName();
  }

  public void write(String key, String data) throws Exception {
    try (Connection connection = SystemDb.connect(); PreparedStatement insert = connection.prepareStatement(
        "INSERT INTO " + table + " (ENTRY_KEY, ENTRY_DATA) VALUES (?, ?)")) {
      insert.setString(1, key);
      insert.setBytes(2, new AS400Text(data.length(), system).toBytes(data));
      insert.executeUpdate();
    }
  }

  /** @param wait seconds to wait for an entry, -1 for ever, 0 not at all; searchType EQ alone */
  public KeyedDataQueueEntry read(String key, int wait, String searchType) throws Exception {
    long end = System.currentTimeMillis() + wait * 1000L;
    while (true) {
      synchronized (KeyedDataQueue.class) {
        try (Connection connection = SystemDb.connect(); PreparedStatement select = connection.prepareStatement(
            "SELECT ENTRY_ID, ENTRY_DATA FROM " + table + " WHERE ENTRY_KEY = ? ORDER BY ENTRY_ID FETCH FIRST 1 ROW ONLY")) {
          select.setString(1, key);
          ResultSet rs = select.executeQuery();
          if (rs.next()) {
            byte[] data = rs.getBytes(2);
            try (PreparedStatement delete = connection.prepareStatement("DELETE FROM " + table + " WHERE ENTRY_ID = ?")) {
              delete.setLong(1, rs.getLong(1));
              delete.executeUpdate();
            }
            return new KeyedDataQueueEntry(data);
          }
        }
      }
      if (wait >= 0 && System.currentTimeMillis() >= end) {
        return null;
      }
      Thread.sleep(200);
    }
  }

  public void clear(String key) throws Exception {
    try (Connection connection = SystemDb.connect();
        PreparedStatement delete = connection.prepareStatement("DELETE FROM " + table + " WHERE ENTRY_KEY = ?")) {
      delete.setString(1, key);
      delete.executeUpdate();
    }
  }
}
