/*
 * IBM i stand-in (not IBM's code): the system's data, an H2 database standing for Db2 for i.
 * Setting ibmi.standin.url names it (default: in-memory, one per JVM); on first use it is filled from the
 * SQL script named by ibmi.standin.script (default: ibmi/system.sql on the classpath, else a file).
 */
package ibmi.standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.h2.engine.Mode;
import org.h2.tools.RunScript;

public final class SystemDb {

  /** The databases (by URL) known to be seeded. */
  private static final Set<String> SEEDED = new HashSet<>();

  static {
    // Db2 for i compares CHAR values blank-padded, H2 does not in an IN list: its DB2 mode keeps CHAR values
    // without trailing blanks and pads them in result sets (as its PostgreSQL mode does)
    Mode.getInstance("DB2").charPadding = Mode.CharPadding.IN_RESULT_SETS;
  }

  private SystemDb() {
  }

  /** The JDBC URL of the system's database. */
  public static String url() {
    return System.getProperty("ibmi.standin.url", "jdbc:h2:mem:ibmi;MODE=DB2;DB_CLOSE_DELAY=-1");
  }

  /** A new connection to the system's database, seeded on first use. */
  public static synchronized Connection connect() throws SQLException {
    Connection connection = new org.h2.Driver().connect(url(), new Properties());
    if (!SEEDED.contains(url())) {
      try (ResultSet rs = connection.getMetaData().getSchemas(null, "QSYS")) {
        if (!rs.next()) {
          seed(connection);
        }
      }
      SEEDED.add(url());
    }
    return connection;
  }

  private static void seed(Connection connection) throws SQLException {
    String script = System.getProperty("ibmi.standin.script", "ibmi/system.sql");
    InputStream resource = SystemDb.class.getClassLoader().getResourceAsStream(script);
    try (InputStream in = resource != null ? resource : Files.newInputStream(Paths.get(script));
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      RunScript.execute(connection, reader);
    } catch (java.io.IOException e) {
      throw new SQLException("system script " + script + ": " + e, e);
    }
  }

  /**
   * Checks a sign-on against the user profiles.
   *
   * @return null when the user may sign on, else why not: { return code name, text }
   */
  public static String[] checkSignon(String user, String password) throws SQLException {
    if (user == null || password == null) {
      return new String[] {"SIGNON_REQUEST_NOT_VALID", "User ID or password is not set."};
    }
    try (Connection c = connect();
        PreparedStatement ps = c.prepareStatement("SELECT UPSTAT, UPPWD FROM QSYS.QADSPUPB WHERE UPUPRF = ?")) {
      ps.setString(1, user.trim().toUpperCase());
      try (ResultSet rs = ps.executeQuery()) {
        if (!rs.next()) {
          return new String[] {"USERID_UNKNOWN", "User ID is not known."};
        }
        if (!"*ENABLED".equals(rs.getString(1).trim())) {
          return new String[] {"USERID_DISABLE", "User ID is disabled."};
        }
        if (rs.getString(2) == null || !rs.getString(2).equals(password)) {
          return new String[] {"PASSWORD_INCORRECT", "Password is incorrect."};
        }
        return null;
      }
    }
  }
}
