/*
 * IBM i stand-in (not IBM's code): the API QUSLRCD (list record formats), format RCDL0100, into a user space.
 * A file is the system database's table or view LIB.FILE, and its one record format bears its name, as for
 * files made with SQL.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;

public class QUSLRCD implements Api {

  /** Parameters: qualified user space name, format, qualified file name, override processing. */
  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    AS400Text text10 = new AS400Text(10, system);
    String file = ((String) text10.toObject(inputs[2], 0)).trim();
    String library = ((String) text10.toObject(inputs[2], 10)).trim();
    try (Connection connection = SystemDb.connect(); PreparedStatement select = connection.prepareStatement(
        "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?")) {
      select.setString(1, library);
      select.setString(2, file);
      if (!select.executeQuery().next()) {
        return new String[] { "CPF5715", String.format("File %s in library %s not found.", file, library) };
      }
    }
    byte[] entry = new byte[24];
    new AS400Text(24, system).toBytes(file, entry, 0);
    return QUSLFLD.writeList(system, inputs[0], "RCDL0100", Collections.singletonList(entry), entry.length);
  }
}
