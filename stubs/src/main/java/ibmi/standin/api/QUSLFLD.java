/*
 * IBM i stand-in (not IBM's code): the API QUSLFLD (list fields), format FLDL0100, into a user space.
 * The fields are the columns of the system database's table or view LIB.FILE, with the system name, text,
 * column heading (three lines of 20) and alternative (SQL) name that the catalog QSYS2.SYSCOLUMNS gives them.
 * A view column remarked "FOR <column>" holds that column's alternative name (CREATE VIEW ... name FOR column,
 * ibmi.standin.Sql) and is no field of its own.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;
import ibmi.standin.UserSpaces;

public class QUSLFLD implements Api {

  static final int HEADER = 192;

  /** Parameters: qualified user space name, format, qualified file name, record format, override processing. */
  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    AS400Text text10 = new AS400Text(10, system);
    String file = ((String) text10.toObject(inputs[2], 0)).trim();
    String library = ((String) text10.toObject(inputs[2], 10)).trim();
    List<byte[]> entries = new ArrayList<>();
    try (Connection connection = SystemDb.connect(); PreparedStatement select = connection.prepareStatement(
        "SELECT COALESCE(S.SYSTEM_COLUMN_NAME, C.COLUMN_NAME), C.DATA_TYPE, COALESCE(C.CHARACTER_OCTET_LENGTH, C.NUMERIC_PRECISION, 0),"
        + " COALESCE(C.NUMERIC_PRECISION, 0), COALESCE(C.NUMERIC_SCALE, 0), COALESCE(S.COLUMN_TEXT, ''), COALESCE(S.COLUMN_HEADING, ''),"
        + " COALESCE((SELECT MIN(A.COLUMN_NAME) FROM INFORMATION_SCHEMA.COLUMNS A WHERE A.TABLE_SCHEMA = C.TABLE_SCHEMA"
        + " AND A.TABLE_NAME = C.TABLE_NAME AND A.REMARKS = 'FOR ' || C.COLUMN_NAME), NULLIF(S.COLUMN_NAME, S.SYSTEM_COLUMN_NAME), '')"
        + " FROM INFORMATION_SCHEMA.COLUMNS C LEFT JOIN QSYS2.SYSCOLUMNS S ON S.SYSTEM_TABLE_SCHEMA = C.TABLE_SCHEMA"
        + " AND S.SYSTEM_TABLE_NAME = C.TABLE_NAME AND S.COLUMN_NAME = C.COLUMN_NAME WHERE C.TABLE_SCHEMA = ? AND C.TABLE_NAME = ?"
        + " AND COALESCE(C.REMARKS, '') NOT LIKE 'FOR %' ORDER BY C.ORDINAL_POSITION")) {
      select.setString(1, library);
      select.setString(2, file);
      ResultSet rs = select.executeQuery();
      while (rs.next()) {
        byte[] entry = new byte[288];
        String name = rs.getString(1);
        String alternative = rs.getString(8);
        text10.toBytes(name, entry, 0);
        new AS400Text(1, system).toBytes(type(rs.getString(2)), entry, 10);
        BinaryConverter.intToByteArray(rs.getInt(3), entry, 20);
        BinaryConverter.intToByteArray(rs.getInt(4), entry, 24);
        BinaryConverter.intToByteArray(rs.getInt(5), entry, 28);
        new AS400Text(50, system).toBytes(rs.getString(6), entry, 32);
        new AS400Text(60, system).toBytes(rs.getString(7), entry, 152);
        text10.toBytes(name, entry, 212);
        new AS400Text(30, system).toBytes(alternative, entry, 222);
        BinaryConverter.intToByteArray(alternative.length(), entry, 252);
        entries.add(entry);
      }
    }
    if (entries.isEmpty()) {
      return new String[] { "CPF3C23", String.format("Object %s in library %s not valid for API.", file, library) };
    }
    return writeList(system, inputs[0], "FLDL0100", entries, 288);
  }

  /** Writes a list API's generic header and entries into the user space named by qualifiedName (name, library). */
  static String[] writeList(AS400 system, byte[] qualifiedName, String format, List<byte[]> entries, int entrySize) throws Exception {
    byte[] space = new byte[HEADER + entries.size() * entrySize];
    BinaryConverter.intToByteArray(HEADER, space, 64);
    new AS400Text(8, system).toBytes(format, space, 72);
    new AS400Text(1, system).toBytes("C", space, 103);
    BinaryConverter.intToByteArray(space.length, space, 104);
    BinaryConverter.intToByteArray(HEADER, space, 124);
    BinaryConverter.intToByteArray(entries.size() * entrySize, space, 128);
    BinaryConverter.intToByteArray(entries.size(), space, 132);
    BinaryConverter.intToByteArray(entrySize, space, 136);
    for (int i = 0; i < entries.size(); i++) {
      System.arraycopy(entries.get(i), 0, space, HEADER + i * entrySize, entrySize);
    }
    AS400Text text10 = new AS400Text(10, system);
    String name = ((String) text10.toObject(qualifiedName, 0)).trim();
    String library = ((String) text10.toObject(qualifiedName, 10)).trim();
    if (!UserSpaces.write(library, name, 0, space)) {
      return new String[] { "CPF9801", String.format("Object %s in library %s not found.", name, library) };
    }
    return null;
  }

  private static String type(String sqlType) {
    if (sqlType.startsWith("CHAR")) return "A";
    if (sqlType.equals("DECIMAL") || sqlType.equals("NUMERIC")) return "P";
    if (sqlType.endsWith("INT") || sqlType.equals("INTEGER")) return "B";
    if (sqlType.equals("DATE")) return "L";
    if (sqlType.startsWith("TIMESTAMP")) return "Z";
    if (sqlType.startsWith("TIME")) return "T";
    if (sqlType.contains("BINARY")) return "H";
    if (sqlType.equals("REAL") || sqlType.startsWith("DOUBLE") || sqlType.startsWith("FLOAT") || sqlType.startsWith("DECFLOAT")) return "F";
    return "A";
  }
}
