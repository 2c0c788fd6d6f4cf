/*
 * IBM i stand-in (not IBM's code): the API QUSROBJD (retrieve object description), format OBJD0200, for
 * files: the object is the system database's table LIB.FILE and its text is the table's label (LABEL ON TABLE).
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;

public class QUSROBJD implements Api {

  /** Parameters: receiver (out), its length, format, qualified object name (object, library), object type. */
  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    AS400Text text10 = new AS400Text(10, system);
    String object = ((String) text10.toObject(inputs[3], 0)).trim();
    String library = ((String) text10.toObject(inputs[3], 10)).trim();
    String type = ((String) text10.toObject(inputs[4])).trim();
    try (Connection connection = SystemDb.connect(); PreparedStatement select = connection.prepareStatement(
        "SELECT REMARKS FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
      select.setString(1, library);
      select.setString(2, object);
      ResultSet rs = select.executeQuery();
      if (!"*FILE".equals(type) || !rs.next()) {
        return new String[] { "CPF9812", String.format("File %s in library %s not found.", object, library) };
      }
      byte[] description = new byte[180];
      BinaryConverter.intToByteArray(Math.min(180, outputs[0].length), description, 0);
      BinaryConverter.intToByteArray(180, description, 4);
      text10.toBytes(object, description, 8);
      text10.toBytes(library, description, 18);
      text10.toBytes(type, description, 28);
      text10.toBytes(library, description, 38);
      new AS400Text(50, system).toBytes(rs.getString(1) == null ? "" : rs.getString(1), description, 100);
      System.arraycopy(description, 0, outputs[0], 0, Math.min(180, outputs[0].length));
      return null;
    }
  }
}
