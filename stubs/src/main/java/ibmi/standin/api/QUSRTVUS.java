/*
 * IBM i stand-in (not IBM's code): the API QUSRTVUS (retrieve user space) from the system's user spaces.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import ibmi.standin.Api;
import ibmi.standin.UserSpaces;

public class QUSRTVUS implements Api {

  /** Parameters: qualified user space name, starting position (from 1), length of data, receiver (out). */
  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) {
    AS400Text text10 = new AS400Text(10, system);
    String name = ((String) text10.toObject(inputs[0], 0)).trim();
    String library = ((String) text10.toObject(inputs[0], 10)).trim();
    byte[] data = UserSpaces.read(library, name, BinaryConverter.byteArrayToInt(inputs[1], 0) - 1,
        BinaryConverter.byteArrayToInt(inputs[2], 0));
    if (data == null) {
      return new String[] { "CPF9801", String.format("Object %s in library %s not found.", name, library) };
    }
    System.arraycopy(data, 0, outputs[3], 0, Math.min(data.length, outputs[3].length));
    return null;
  }
}
