/*
 * IBM i stand-in (not IBM's code): the Retrieve System Values API, from the system values of the system's
 * data (ibmi.standin.SystemValues), in the layout that ReportUtil.buildListQWCRSVAL reads.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import ibmi.standin.Api;
import ibmi.standin.SystemValues;

/**
 * Parameters: receiver (out), its length, the number of values, the names (CHAR(10) each), error code.
 * Receiver: the number of values returned, an offset per value, then per value its name CHAR(10), type
 * CHAR(1) ('B' binary, 'C' character), status CHAR(1), data length BINARY(4) and the data.
 */
public class QWCRSVAL implements Api {

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    int count = BinaryConverter.byteArrayToInt(inputs[2], 0);
    byte[] receiver = outputs[0];
    int offset = 4 + 4 * count;
    BinaryConverter.intToByteArray(count, receiver, 0);
    for (int i = 0; i < count; i++) {
      String name = (String) new AS400Text(10, 37).toObject(inputs[3], 10 * i);
      Object value = SystemValues.value(name);
      if (value == null || value instanceof java.util.Date) {
        return error(inputs[4], outputs[4], "CPF1028", name.trim(), "System value " + name.trim() + " not valid.");
      }
      byte[] data;
      if (value instanceof Integer) {
        data = BinaryConverter.intToByteArray((Integer) value);
      } else {
        String text = value instanceof String[] ? String.join("", (String[]) value) : (String) value;
        data = new AS400Text(Math.max(1, text.length()), 37).toBytes(text);
      }
      BinaryConverter.intToByteArray(offset, receiver, 4 + 4 * i);
      new AS400Text(10, 37).toBytes(name, receiver, offset);
      new AS400Text(2, 37).toBytes(value instanceof Integer ? "B " : "C ", receiver, offset + 10);
      BinaryConverter.intToByteArray(data.length, receiver, offset + 12);
      System.arraycopy(data, 0, receiver, offset + 16, data.length);
      offset += 16 + data.length;
    }
    return null;
  }

  /**
   * Reports a failure in the error code when it has room (bytes provided of 8 or more): bytes available,
   * message ID at 8 and the data at 16; else as an escape message.
   */
  static String[] error(byte[] in, byte[] out, String id, String data, String text) throws Exception {
    int provided = in == null || in.length < 4 ? 0 : BinaryConverter.byteArrayToInt(in, 0);
    if (provided < 8 || out == null || out.length < 16) {
      return new String[] {id, text};
    }
    System.arraycopy(in, 0, out, 0, 4);
    BinaryConverter.intToByteArray(16 + data.length(), out, 4);
    new AS400Text(7, 37).toBytes(id, out, 8);
    if (out.length >= 16 + data.length()) {
      new AS400Text(data.length(), 37).toBytes(data, out, 16);
    }
    return null;
  }
}
