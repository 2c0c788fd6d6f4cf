/*
 * IBM i stand-in (not IBM's code): the record format of a database file LIB/FILE.FILE, made from the
 * columns of the system database's table LIB.FILE (CHAR as text, BINARY as bytes, DECIMAL as packed,
 * INTEGER as binary).
 */
package com.ibm.as400.access;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import ibmi.standin.SystemDb;

public class AS400FileRecordDescription {

  private final AS400 system;
  private final QSYSObjectPathName name;

  public AS400FileRecordDescription(AS400 system, String path) {
    this.system = system;
    this.name = new QSYSObjectPathName(path);
  }

  public RecordFormat[] retrieveRecordFormat() throws IOException {
    RecordFormat format = new RecordFormat(name.getObjectName());
    try (Connection connection = SystemDb.connect(); ResultSet rs = connection.createStatement().executeQuery(
        "SELECT * FROM " + name.getLibraryName() + "." + name.getObjectName() + " WHERE 1 = 0")) {
      ResultSetMetaData md = rs.getMetaData();
      for (int i = 1; i <= md.getColumnCount(); i++) {
        String column = md.getColumnName(i);
        switch (md.getColumnType(i)) {
          case Types.BINARY: case Types.VARBINARY:
            format.addFieldDescription(new HexFieldDescription(new AS400ByteArray(md.getPrecision(i)), column));
            break;
          case Types.DECIMAL: case Types.NUMERIC:
            format.addFieldDescription(new PackedDecimalFieldDescription(new AS400PackedDecimal(md.getPrecision(i), md.getScale(i)), column));
            break;
          case Types.INTEGER:
            format.addFieldDescription(new BinaryFieldDescription(new AS400Bin4(), column));
            break;
          default:
            // Every other column type, dates and varying text among them, becomes a character
            // field in this stub, whereas jt400 has its own field descriptions for such types.
            format.addFieldDescription(new CharacterFieldDescription(new AS400Text(md.getPrecision(i), system), column));
        }
      }
    } catch (SQLException e) {
      throw new IOException(e);
    }
    return new RecordFormat[] { format };
  }
}
