/*
 * IBM i stand-in (not IBM's code): the Retrieve Network Attributes API, from QSYS2.NETWORK_ATTRIBUTE_INFO
 * of the system's data, in the layout that ReportUtil reads (the same as QWCRSVAL's).
 */
package ibmi.standin.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;

/** Parameters: receiver (out), its length, the number of attributes, the names (CHAR(10) each), error code. */
public class QWCRNETA implements Api {

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    int count = BinaryConverter.byteArrayToInt(inputs[2], 0);
    byte[] receiver = outputs[0];
    int offset = 4 + 4 * count;
    BinaryConverter.intToByteArray(count, receiver, 0);
    try (Connection c = SystemDb.connect(); PreparedStatement ps = c.prepareStatement(
        "SELECT NUMERIC_VALUE, CHARACTER_VALUE FROM QSYS2.NETWORK_ATTRIBUTE_INFO WHERE NETWORK_ATTRIBUTE = ?")) {
      for (int i = 0; i < count; i++) {
        String name = (String) new AS400Text(10, 37).toObject(inputs[3], 10 * i);
        ps.setString(1, name.trim());
        byte[] data;
        boolean binary;
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next()) {
            return new String[] {"CPF1867", "Value " + name.trim() + " in list not valid."};
          }
          binary = rs.getObject(1) != null;
          String text = rs.getString(2);
          data = binary ? BinaryConverter.intToByteArray(rs.getInt(1)) : new AS400Text(Math.max(1, text.length()), 37).toBytes(text);
        }
        BinaryConverter.intToByteArray(offset, receiver, 4 + 4 * i);
        new AS400Text(10, 37).toBytes(name, receiver, offset);
        new AS400Text(2, 37).toBytes(binary ? "B " : "C ", receiver, offset + 10);
        BinaryConverter.intToByteArray(data.length, receiver, offset + 12);
        System.arraycopy(data, 0, receiver, offset + 16, data.length);
        offset += 16 + data.length;
      }
    }
    return null;
  }
}
