/*
 * IBM i stand-in (not IBM's code): the Open List of Server Information API, format ZLSL0100 (the shares),
 * from the file shares of the system's data (QSYS2.SERVER_SHARE_INFO), in the layout that
 * ReportUtilsAdv.buildQZLSOLST reads.
 */
package ibmi.standin.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;

/**
 * Parameters: receiver (out), its length, list information (out), format name, server name, information
 * qualifier (*ALL or a share name), error code. List information: total records @0, records returned @4,
 * record length @12. ZLSL0100 record: share name CHAR(12), device type (0, a file share), permissions,
 * maximum users, current users, spooled file type @28, output queue CHAR(20) @32, print driver type CHAR(50)
 * @52, text CHAR(50) @102, length of the path name @154, the path @158; every record is as long as the
 * longest.
 */
public class QZLSOLST implements Api {

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    String format = (String) new AS400Text(8, 37).toObject(inputs[3], 0);
    if (!format.equals("ZLSL0100")) {
      return new String[] {"CPF3C21", "Format name " + format.trim() + " is not valid."};
    }
    String qualifier = ((String) new AS400Text(15, 37).toObject(inputs[5], 0)).trim();
    List<Object[]> shares = new ArrayList<>();
    int length = 158;
    try (Connection c = SystemDb.connect(); PreparedStatement ps = c.prepareStatement("SELECT SHARE_NAME, PERMISSIONS,"
        + " MAXIMUM_USERS, CURRENT_USERS, TEXT_DESCRIPTION, PATH_NAME FROM QSYS2.SERVER_SHARE_INFO"
        + " WHERE ? IN ('*ALL', SHARE_NAME) ORDER BY SHARE_NAME")) {
      ps.setString(1, qualifier);
      try (ResultSet rs = ps.executeQuery()) {
        while (rs.next()) {
          shares.add(new Object[] {rs.getString(1), rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getString(5), rs.getString(6)});
          length = Math.max(length, 158 + rs.getString(6).length());
        }
      }
    }
    byte[] receiver = outputs[0];
    int room = Math.min(receiver.length, BinaryConverter.byteArrayToInt(inputs[1], 0));
    int returned = 0;
    for (Object[] share : shares) {
      int offset = returned * length;
      if (offset + length > room) {
        break;
      }
      new AS400Text(12, 37).toBytes(share[0], receiver, offset);
      BinaryConverter.intToByteArray(0, receiver, offset + 12);
      for (int i = 1; i <= 3; i++) {
        BinaryConverter.intToByteArray((Integer) share[i], receiver, offset + 12 + 4 * i);
      }
      new AS400Text(20 + 50, 37).toBytes("", receiver, offset + 32);
      new AS400Text(50, 37).toBytes(share[4], receiver, offset + 102);
      String path = (String) share[5];
      BinaryConverter.intToByteArray(path.length(), receiver, offset + 154);
      new AS400Text(path.length(), 37).toBytes(path, receiver, offset + 158);
      returned++;
    }
    BinaryConverter.intToByteArray(shares.size(), outputs[2], 0);
    BinaryConverter.intToByteArray(returned, outputs[2], 4);
    BinaryConverter.intToByteArray(length, outputs[2], 12);
    return null;
  }
}
