/*
 * IBM i stand-in (not IBM's code): the Retrieve Exit Information API, from the exit point registrations of
 * the system's data (QSYS2.EXIT_POINT_INFO and QSYS2.EXIT_PROGRAM_INFO), in the layouts that ReportUtil
 * reads: EXTI0100 (the exit point) and EXTI0200 (its programs).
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

/**
 * Parameters: continuation handle, receiver (out), its length, format name, exit point name, exit point
 * format, exit program number (-1 for all), selection criteria, error code. Receiver header: bytes returned
 * and available, continuation handle (16), offset to the first entry @24, number of entries @28, entry
 * length @32.
 * EXTI0100 entry: exit point name CHAR(20), format CHAR(8), maximum programs, number of programs.
 * EXTI0200 entry: offset to next, exit point name CHAR(20), format CHAR(8), registered, complete,
 * reserved (2), program number, program name CHAR(10), library CHAR(10).
 */
public class QUSRTVEI implements Api {

  private static final int HEADER = 36;

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    String format = text(inputs[3], 0, 8);
    String exitPoint = text(inputs[4], 0, 20);
    String exitFormat = text(inputs[5], 0, 8);
    int number = BinaryConverter.byteArrayToInt(inputs[6], 0);
    byte[] receiver = outputs[1];
    try (Connection c = SystemDb.connect()) {
      int maximum;
      try (PreparedStatement ps = c.prepareStatement("SELECT MAXIMUM_EXIT_PROGRAMS FROM QSYS2.EXIT_POINT_INFO"
          + " WHERE EXIT_POINT_NAME = ? AND EXIT_POINT_FORMAT = ?")) {
        ps.setString(1, exitPoint);
        ps.setString(2, exitFormat);
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next()) {
            return new String[] {"CPF3CDB", "Exit point " + exitPoint + " with format " + exitFormat + " does not exist."};
          }
          maximum = rs.getInt(1);
        }
      }
      try (PreparedStatement ps = c.prepareStatement("SELECT EXIT_PROGRAM_NUMBER, EXIT_PROGRAM, EXIT_PROGRAM_LIBRARY"
          + " FROM QSYS2.EXIT_PROGRAM_INFO WHERE EXIT_POINT_NAME = ? AND EXIT_POINT_FORMAT = ?"
          + " AND (? = -1 OR EXIT_PROGRAM_NUMBER = ?) ORDER BY EXIT_PROGRAM_NUMBER")) {
        ps.setString(1, exitPoint);
        ps.setString(2, exitFormat);
        ps.setInt(3, number);
        ps.setInt(4, number);
        int count = 0;
        int offset = HEADER;
        int length;
        try (ResultSet rs = ps.executeQuery()) {
          if (format.equals("EXTI0100")) {
            length = 36;
            while (rs.next()) {
              count++;
            }
            new AS400Text(20, 37).toBytes(exitPoint, receiver, offset);
            new AS400Text(8, 37).toBytes(exitFormat, receiver, offset + 20);
            BinaryConverter.intToByteArray(maximum, receiver, offset + 28);
            BinaryConverter.intToByteArray(count, receiver, offset + 32);
            offset += length;
            count = 1;
          } else if (format.equals("EXTI0200")) {
            length = 60;
            while (rs.next()) {
              BinaryConverter.intToByteArray(offset + length, receiver, offset);
              new AS400Text(20, 37).toBytes(exitPoint, receiver, offset + 4);
              new AS400Text(8, 37).toBytes(exitFormat, receiver, offset + 24);
              new AS400Text(4, 37).toBytes("11", receiver, offset + 32);
              BinaryConverter.intToByteArray(rs.getInt(1), receiver, offset + 36);
              new AS400Text(10, 37).toBytes(rs.getString(2), receiver, offset + 40);
              new AS400Text(10, 37).toBytes(rs.getString(3), receiver, offset + 50);
              offset += length;
              count++;
            }
          } else {
            return new String[] {"CPF3C21", "Format name " + format + " is not valid."};
          }
        }
        BinaryConverter.intToByteArray(offset, receiver, 0);
        BinaryConverter.intToByteArray(offset, receiver, 4);
        new AS400Text(16, 37).toBytes("", receiver, 8);
        BinaryConverter.intToByteArray(HEADER, receiver, 24);
        BinaryConverter.intToByteArray(count, receiver, 28);
        BinaryConverter.intToByteArray(length, receiver, 32);
      }
    }
    return null;
  }

  private static String text(byte[] bytes, int offset, int length) {
    return ((String) new AS400Text(length, 37).toObject(bytes, offset)).trim();
  }
}
