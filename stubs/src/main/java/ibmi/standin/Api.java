/*
 * IBM i stand-in (not IBM's code): the contract of an emulated API program.
 * ProgramCall, ServiceProgramCall and SQL external procedures find the emulation of program NAME
 * as the class ibmi.standin.api.NAME (one file a program) and hand it the call's parameters.
 */
package ibmi.standin;

import com.ibm.as400.access.AS400;

public interface Api {

  /**
   * Reads inputs[i] (parameter i's input bytes, null where it has none) and fills outputs[i] (preset to
   * parameter i's output length, null where it has none) in the layout the caller reads, from the system's data.
   *
   * @return null on success, else the failure's message: { message id, message text }
   */
  String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception;
}
