/*
 * IBM i stand-in (not IBM's code): record-level access to a database file LIB/FILE.FILE, whose records
 * are the rows of the system database's table LIB.FILE; a record number is the row's _ROWID_, as RRN() gives it.
 */
package com.ibm.as400.access;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import ibmi.standin.SystemDb;

public class SequentialFile {

  private final String table;
  private RecordFormat format;
  private boolean open;

  public SequentialFile(AS400 system, String path) {
    QSYSObjectPathName name = new QSYSObjectPathName(path);
    table = name.getLibraryName() + "." + name.getObjectName();
  }

  public void setRecordFormat(RecordFormat format) {
    this.format = format;
  }

  /**
   * Only sets a flag in this stub and ignores the open type, blocking factor and commit lock
   * level, whereas jt400 opens the file on the system.
   */
  public void open(int openType, int blockingFactor, int commitLockLevel) {
    open = true;
  }

  public boolean isOpen() {
    return open;
  }

  public void close() {
    open = false;
  }

  public Record read(int recordNumber) throws IOException {
    try (Connection connection = SystemDb.connect(); PreparedStatement select = connection.prepareStatement("SELECT * FROM " + table + " WHERE _ROWID_ = ?")) {
      select.setInt(1, recordNumber);
      ResultSet rs = select.executeQuery();
      if (!rs.next()) {
        return null;
      }
      Record record = format.getNewRecord();
      for (int i = 0; i < format.getNumberOfFields(); i++) {
        record.setField(i, rs.getObject(format.getFieldNames()[i]));
      }
      record.setRecordNumber(recordNumber);
      return record;
    } catch (SQLException | PropertyVetoException e) {
      throw new IOException(e);
    }
  }

  /**
   * Writes to the row of the record's own number in this stub, whereas jt400's update(Record)
   * writes the record at the cursor, the one last read.
   */
  public void update(Record record) throws IOException {
    StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
    for (int i = 0; i < format.getNumberOfFields(); i++) {
      sql.append(i == 0 ? "" : ", ").append(format.getFieldNames()[i]).append(" = ?");
    }
    try (Connection connection = SystemDb.connect(); PreparedStatement update = connection.prepareStatement(sql.append(" WHERE _ROWID_ = ?").toString())) {
      for (int i = 0; i < format.getNumberOfFields(); i++) {
        update.setObject(i + 1, record.getField(i));
      }
      update.setInt(format.getNumberOfFields() + 1, record.getRecordNumber());
      update.executeUpdate();
    } catch (SQLException e) {
      throw new IOException(e);
    }
  }
}
