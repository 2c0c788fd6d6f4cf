/*
 * IBM i stand-in (not IBM's code): what Db2 for i accepts and H2 does not, for the SQL of
 * AS400JDBCConnection. translate() rewrites a statement for H2; hostStatement() runs the statements that
 * the system itself answers (CALL QCMDEXC, external procedures: ibmi.standin.Procedures), returning false for
 * those H2 runs.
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
  /** CREATE VIEW v (name FOR column, ...) AS SELECT ...: a view with alternative column names. */
  private static final Pattern VIEW = Pattern.compile("(?is)\\s*CREATE\\s+VIEW\\s+(\\S+)\\s*\\(([^)]*\\sFOR\\s[^)]*)\\)\\s*AS\\s+(SELECT.*)");

  private Sql() {
  }

  public static String translate(String sql, boolean systemNaming) {
    if (!systemNaming) {
      return db2(sql);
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
    return db2(alias.matches() ? alias.group(1) + " SYNONYM " + alias.group(2) + (alias.group(3) == null ? "" : alias.group(3))
        : out.toString());
  }

  /**
   * LABEL ON TABLE as a comment, RRN(file) as the row id, and CREATE VIEW v (name FOR column, ...) as a view whose
   * column bears the system name and a second column the alternative name, remarked "FOR column" (api.QUSLFLD).
   */
  private static String db2(String sql) {
    sql = sql.replaceFirst("(?is)^\\s*LABEL\\s+ON\\s+TABLE\\s", "COMMENT ON TABLE ").replaceAll("(?i)\\bRRN\\s*\\(\\s*[\\w$.]+\\s*\\)", "_ROWID_");
    Matcher m = VIEW.matcher(sql);
    if (!m.matches()) {
      return sql;
    }
    StringBuilder names = new StringBuilder(), aliases = new StringBuilder(), remarks = new StringBuilder();
    for (String column : m.group(2).split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
      String[] name = column.trim().split("(?i)\\s+FOR\\s+(?=[^\"]*$)");
      String system = name[name.length - 1];
      names.append(names.length() == 0 ? "" : ", ").append(system);
      if (name.length == 2) {
        aliases.append(", T.").append(system).append(" AS ").append(name[0]);
        remarks.append("; COMMENT ON COLUMN ").append(m.group(1)).append('.').append(name[0]).append(" IS 'FOR ").append(system).append('\'');
      }
    }
    return "CREATE VIEW " + m.group(1) + " AS SELECT T.*" + aliases + " FROM (" + m.group(3) + ") T(" + names + ")" + remarks;
  }

  /**
   * Runs sql when the system answers it itself (CALL QCMDEXC hands the command to the command processor).
   *
   * @return true when it was run here, false when it is for H2
   */
  public static boolean hostStatement(AS400 system, String sql) throws SQLException {
    Matcher m = QCMDEXC.matcher(sql);
    if (Procedures.define(sql)) {
      return true;
    }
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
