/*
 * IBM i stand-in (not IBM's code): finds and runs the emulation of an API program
 * (class ibmi.standin.api.NAME implementing Api), for ProgramCall, ServiceProgramCall and SQL procedures.
 */
package ibmi.standin;

import java.util.Locale;

import com.ibm.as400.access.AS400;

public final class Programs {

  private Programs() {
  }

  /**
   * Calls program name (library lib, for the message only) of the system.
   *
   * @return null on success, else the failure's message: { message id, message text }
   */
  public static String[] call(AS400 system, String lib, String name, byte[][] inputs, byte[][] outputs) {
    Api api;
    try {
      api = (Api) Class.forName("ibmi.standin.api." + name.trim().toUpperCase(Locale.ROOT)).getDeclaredConstructor()
          .newInstance();
    } catch (ReflectiveOperationException | ClassCastException e) {
      return new String[] {"CPF9811", "Program " + name.trim() + " in library " + lib.trim() + " not found."};
    }
    try {
      return api.call(system, inputs, outputs);
    } catch (Exception e) {
      return new String[] {"CPF9898", name.trim() + " ended abnormally: " + e};
    }
  }
}
