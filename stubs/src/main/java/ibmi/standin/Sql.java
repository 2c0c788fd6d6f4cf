/*
 * IBM i stand-in (not IBM's code): what Db2 for i accepts and H2 does not, for the SQL of
 * AS400JDBCConnection. translate() rewrites a statement for H2; hostStatement() runs the statements that
 * the system itself answers (CALL QCMDEXC), returning false for those H2 runs.
 */
package ibmi.standin;

import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.as400.access.AS400;

public final class Sql {

  /** LIB/FILE or "LIB"/"FILE" (system naming), outside string literals. */
  private static final Pattern SYSTEM_NAME = Pattern.compile("(\"[^\"]+\"|\\b[A-Za-z_$][\\w$]*)/(\"[^\"]+\"|[A-Za-z_$])");
  private static final Pattern QCMDEXC = Pattern.compile(
      "(?is)\\s*CALL\\s+(?:QSYS[./])?QCMDEXC\\s*\\(\\s*'((?:[^']|'')*)'\\s*,\\s*[0-9.]+\\s*\\)\\s*;?\\s*");
  /** CREATE ALIAS a FOR file (member), DROP ALIAS a: an H2 synonym of the file (its one member is the table). */
  private static final Pattern ALIAS = Pattern.compile("(?is)\\s*(CREATE|DROP)\\s+ALIAS\\s+(\\S+)(\\s+FOR\\s+[^(\\s]+)?.*");

  private Sql() {
  }

  public static String translate(String sql, boolean systemNaming) {
    if (!systemNaming) {
      return sql;
    }
    StringBuilder out = new StringBuilder();
    String[] parts = sql.split("'", -1);
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        out.append('\'');
      }
      // even parts lie outside string literals ('' inside a literal gives an empty odd part and keeps the count)
      out.append(i % 2 == 0 ? SYSTEM_NAME.matcher(parts[i]).replaceAll("$1.$2") : parts[i]);
    }
    Matcher alias = ALIAS.matcher(out);
    return alias.matches() ? alias.group(1) + " SYNONYM " + alias.group(2) + (alias.group(3) == null ? "" : alias.group(3))
        : out.toString();
  }

  /**
   * Runs sql when the system answers it itself (CALL QCMDEXC hands the command to the command processor).
   *
   * @return true when it was run here, false when it is for H2
   */
  public static boolean hostStatement(AS400 system, String sql) throws SQLException {
    Matcher m = QCMDEXC.matcher(sql);
    if (!m.matches()) {
      return false;
    }
    List<Message> answer = Commands.run(system, m.group(1).replace("''", "'"));
    for (Message message : answer) {
      if (message.escape()) {
        throw new SQLException("[" + message.id() + "] " + message.text(), "38501", -443);
      }
    }
    return true;
  }
}
