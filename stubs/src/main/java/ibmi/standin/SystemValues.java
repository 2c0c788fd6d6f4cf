/*
 * IBM i stand-in (not IBM's code): the system values, kept in QSYS2.SYSTEM_VALUE_INFO of the system's data.
 * A value is numeric (CURRENT_NUMERIC_VALUE) or character (CURRENT_CHARACTER_VALUE); a list value holds its
 * entries separated by blanks. QDATE and QTIME are the system's clock.
 */
package ibmi.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public final class SystemValues {

  /** The list values and the length of each of their entries. */
  public static final Map<String, Integer> LISTS = Map.of("QAUDCTL", 10, "QAUDLVL", 10, "QAUDLVL2", 10, "QALWOBJRST", 10,
      "QPWDRULES", 15, "QSYSLIBL", 10, "QUSRLIBL", 10);

  private SystemValues() {
  }

  /**
   * @return Integer (numeric value), String (character value, as stored), String[] (list value, each entry
   *         padded to its length), java.sql.Date (QDATE), java.sql.Time (QTIME); null when there is no such value
   */
  public static Object value(String name) throws SQLException {
    String key = name.trim().toUpperCase();
    if (key.equals("QDATE")) {
      return new java.sql.Date(System.currentTimeMillis());
    }
    if (key.equals("QTIME")) {
      return new java.sql.Time(System.currentTimeMillis());
    }
    try (Connection c = SystemDb.connect();
        PreparedStatement ps = c.prepareStatement("SELECT CURRENT_NUMERIC_VALUE, CURRENT_CHARACTER_VALUE"
            + " FROM QSYS2.SYSTEM_VALUE_INFO WHERE SYSTEM_VALUE_NAME = ?")) {
      ps.setString(1, key);
      try (ResultSet rs = ps.executeQuery()) {
        if (!rs.next()) {
          return null;
        }
        if (rs.getObject(1) != null) {
          return rs.getInt(1);
        }
        String text = rs.getString(2);
        if (!LISTS.containsKey(key)) {
          return text;
        }
        String[] entries = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
        for (int i = 0; i < entries.length; i++) {
          entries[i] = String.format("%-" + LISTS.get(key) + "s", entries[i]);
        }
        return entries;
      }
    }
  }
}
