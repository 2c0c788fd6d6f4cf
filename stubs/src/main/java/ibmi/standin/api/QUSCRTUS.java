/*
 * IBM i stand-in (not IBM's code): the API QUSCRTUS (create user space) into the system's user spaces.
 */
package ibmi.standin.api;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

import ibmi.standin.Api;
import ibmi.standin.UserSpaces;

public class QUSCRTUS implements Api {

  /** Parameters: qualified user space name, extended attribute, initial size, initial value, public authority, text. */
  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) {
    AS400Text text10 = new AS400Text(10, system);
    String name = ((String) text10.toObject(inputs[0], 0)).trim();
    String library = ((String) text10.toObject(inputs[0], 10)).trim();
    if (!UserSpaces.create(library, name, BinaryConverter.byteArrayToInt(inputs[2], 0), inputs[3][0], false)) {
      return new String[] { "CPF9870", String.format("Object %s type *USRSPC already exists in library %s.", name, library) };
    }
    return null;
  }
}
