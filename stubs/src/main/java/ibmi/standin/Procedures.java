/*
 * IBM i stand-in (not IBM's code): SQL external procedures, CREATE PROCEDURE LIB/NAME (IN|OUT name type, ...)
 * EXTERNAL NAME [LIB/]PROGRAM LANGUAGE ..., and their CALLs, which run the program's emulation
 * (ibmi.standin.Programs) with the parameters as the program receives them: CHAR(n) as text of n bytes,
 * INTEGER as a 4-byte binary, an OUT BINARY(n) as n raw bytes that getBytes returns.
 */
package ibmi.standin;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;

public final class Procedures {

  private static final Pattern CREATE = Pattern.compile(
      "(?is)\\s*CREATE\\s+PROCEDURE\\s+(\\S+)\\s*\\((.*)\\)\\s*EXTERNAL\\s+NAME\\s+(?:(\\w+)/)?(\\w+)\\s.*");
  private static final Pattern DROP = Pattern.compile("(?is)\\s*DROP\\s+PROCEDURE\\s+(\\S+)\\s*");
  private static final Pattern PARAMETER = Pattern.compile("(?is)\\s*(IN|OUT|INOUT)\\s+\\w+\\s+(\\w+)\\s*(?:\\(\\s*(\\d+)\\s*\\))?\\s*");
  private static final Pattern CALL = Pattern.compile("(?is)\\s*CALL\\s+([^\\s(]+)\\s*\\(.*");

  /** The external procedures by qualified name: { library, program, then mode, type, length of each parameter }. */
  private static final Map<String, String[][]> PROCEDURES = new ConcurrentHashMap<>();

  private Procedures() {
  }

  private static String key(String name) {
    return name.replace('/', '.').toUpperCase(Locale.ROOT);
  }

  /** Runs a CREATE PROCEDURE of an external program, or a DROP PROCEDURE; false for other SQL. */
  public static boolean define(String sql) throws SQLException {
    Matcher m = CREATE.matcher(sql);
    if (m.matches()) {
      String[] parameters = m.group(2).split(",");
      String[][] procedure = new String[parameters.length + 1][];
      procedure[0] = new String[] {m.group(3) == null ? "*LIBL" : m.group(3), m.group(4)};
      for (int i = 0; i < parameters.length; i++) {
        Matcher p = PARAMETER.matcher(parameters[i]);
        if (!p.matches()) {
          throw new SQLException("[SQL0104] Token " + parameters[i].trim() + " was not valid.", "42601", -104);
        }
        procedure[i + 1] = new String[] {p.group(1).toUpperCase(Locale.ROOT), p.group(2).toUpperCase(Locale.ROOT), p.group(3)};
      }
      if (PROCEDURES.putIfAbsent(key(m.group(1)), procedure) != null) {
        throw new SQLException("[SQL0454] Routine " + m.group(1) + " already exists.", "42723", -454);
      }
      return true;
    }
    m = DROP.matcher(sql);
    if (m.matches() && PROCEDURES.remove(key(m.group(1))) == null) {
      throw new SQLException("[SQL0204] " + m.group(1) + " in *LIBL type *N not found.", "42704", -204);
    }
    return m.matches();
  }

  /** A statement for a CALL of an external procedure; null when the CALL is for another procedure. */
  public static CallableStatement call(AS400 system, String sql) {
    Matcher m = CALL.matcher(sql);
    String[][] procedure = m.matches() ? PROCEDURES.get(key(m.group(1))) : null;
    if (procedure == null) {
      return null;
    }
    Object[] values = new Object[procedure.length - 1];
    byte[][] outputs = new byte[procedure.length - 1][];
    return (CallableStatement) Proxy.newProxyInstance(Procedures.class.getClassLoader(), new Class<?>[] {CallableStatement.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "setString": case "setInt":
              values[(Integer) args[0] - 1] = args[1];
              return null;
            case "registerOutParameter": case "close":
              return null;
            case "getBytes":
              return outputs[(Integer) args[0] - 1];
            case "execute": case "executeUpdate":
              byte[][] inputs = new byte[values.length][];
              for (int i = 0; i < values.length; i++) {
                String[] parameter = procedure[i + 1];
                if (parameter[0].equals("OUT")) {
                  outputs[i] = new byte[Integer.parseInt(parameter[2])];
                } else if (parameter[1].equals("INTEGER")) {
                  inputs[i] = BinaryConverter.intToByteArray((Integer) values[i]);
                } else {
                  inputs[i] = new AS400Text(Integer.parseInt(parameter[2]), system).toBytes(values[i]);
                }
              }
              String[] failure = Programs.call(system, procedure[0][0], procedure[0][1], inputs, outputs);
              if (failure != null) {
                throw new SQLException("[SQL0443] " + failure[0] + ": " + failure[1], "38501", -443);
              }
              return method.getName().equals("execute") ? (Object) Boolean.FALSE : (Object) 0;
            default:
              throw new SQLException("not supported by the stand-in: " + method.getName());
          }
        });
  }
}
