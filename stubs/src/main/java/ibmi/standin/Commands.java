/*
 * IBM i stand-in (not IBM's code): the command processor that CommandCall and CALL QCMDEXC share.
 * It parses NAME KEYWORD(value) ... and runs the commands registered below against the system's data;
 * any other command fails as a real system answers an unknown command.
 */
package ibmi.standin;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;

public final class Commands {

  /** A command: its parameters by keyword (positional ones already named), its answer messages. */
  public interface Command {
    List<Message> run(AS400 system, Map<String, String> parameters) throws Exception;
  }

  private static final Map<String, Command> COMMANDS = new HashMap<>();
  /** The keywords that positional parameters stand for, per command. */
  private static final Map<String, String[]> POSITIONAL = new HashMap<>();

  static {
    register("DSPUSRPRF", "USRPRF TYPE OUTPUT", Commands::dspusrprf);
    register("DSPOBJD", "OBJ OBJTYPE OUTPUT", Commands::dspobjd);
    register("DSPOBJAUT", "OBJ OBJTYPE OUTPUT", Commands::dspobjaut);
    register("ANZDFTPWD", "ACTION", Commands::anzdftpwd);
    register("CALL", "PGM PARM", Commands::call);
    register("STRAUTCOL", "USRPRF", (s, p) -> autcol(p, "STRAUTCOL"));
    register("ENDAUTCOL", "USRPRF", (s, p) -> autcol(p, "ENDAUTCOL"));
    register("DLTAUTCOL", "USRPRF", (s, p) -> autcol(p, "DLTAUTCOL"));
    register("DLTUSRSPC", "USRSPC", Commands::dltusrspc);
    // WRKSRVTBLE succeeds here with no messages and does nothing, unlike IBM i, where it displays
    // the service table entries.
    register("WRKSRVTBLE", "", (s, p) -> List.of());
  }

  private Commands() {
  }

  public static void register(String name, String positionalKeywords, Command command) {
    COMMANDS.put(name, command);
    POSITIONAL.put(name, positionalKeywords.isEmpty() ? new String[0] : positionalKeywords.split(" "));
  }

  /** Runs one command; the request failed when a message of the answer is an escape message. */
  public static List<Message> run(AS400 system, String commandString) {
    String text = commandString.trim();
    int end = 0;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '(') {
      end++;
    }
    String name = text.substring(0, end).toUpperCase(Locale.ROOT);
    name = name.substring(name.indexOf('/') + 1);
    Command command = COMMANDS.get(name);
    if (command == null) {
      return List.of(new Message("CPD0030", "Command " + name + " in library *LIBL not found.", null, false),
          Message.escape("CPF0006", "Errors occurred in command."));
    }
    try {
      return command.run(system, parse(name, text.substring(end)));
    } catch (Exception e) {
      // Any exception of an emulation becomes a CPF9898 escape here, not the message the system
      // itself would send.
      return List.of(Message.escape("CPF9898", name + " ended abnormally: " + e.getMessage()));
    }
  }

  /** KEYWORD(value) and positional values; values keep their quotes and inner parentheses. */
  static Map<String, String> parse(String name, String parameters) {
    Map<String, String> map = new LinkedHashMap<>();
    String[] positional = POSITIONAL.get(name);
    int i = 0;
    int position = 0;
    while (i < parameters.length()) {
      if (Character.isWhitespace(parameters.charAt(i))) {
        i++;
        continue;
      }
      int start = i;
      while (i < parameters.length() && !Character.isWhitespace(parameters.charAt(i)) && parameters.charAt(i) != '(') {
        i += parameters.charAt(i) == '\'' ? parameters.indexOf('\'', i + 1) - i + 1 : 1;
      }
      String word = parameters.substring(start, i);
      if (i < parameters.length() && parameters.charAt(i) == '(') {
        int depth = 0;
        int open = i;
        boolean quoted = false;
        for (; i < parameters.length(); i++) {
          char c = parameters.charAt(i);
          if (c == '\'') {
            quoted = !quoted;
          } else if (!quoted && c == '(') {
            depth++;
          } else if (!quoted && c == ')' && --depth == 0) {
            break;
          }
        }
        map.put(word.toUpperCase(Locale.ROOT), parameters.substring(open + 1, Math.min(i, parameters.length())).trim());
        i++;
      } else {
        map.put(position < positional.length ? positional[position] : String.valueOf(position), word);
        position++;
      }
    }
    return map;
  }

  /** { library, name } of a qualified name LIB/NAME; the library is *LIBL when not given. */
  static String[] qualified(String value) {
    String v = value.trim().toUpperCase(Locale.ROOT);
    int slash = v.indexOf('/');
    return slash < 0 ? new String[] {"*LIBL", v} : new String[] {v.substring(0, slash), v.substring(slash + 1)};
  }

  /** The SQL condition for a name that may be *ALL or generic (ABC*). */
  private static String nameCondition(String column, String name, List<String> args) {
    // *LIBL and *ALLUSR match every library here, with no library list search and no user-library
    // filter as on IBM i.
    if (name.equals("*ALL") || name.equals("*LIBL") || name.equals("*ALLUSR")) {
      return "1=1";
    }
    args.add(name.endsWith("*") ? name.substring(0, name.length() - 1) + "%" : name);
    return column + " LIKE ?";
  }

  /** Writes the rows of a query to the outfile (replaced when it exists). */
  private static List<Message> outfile(Map<String, String> p, String select, List<String> args, String notFound)
      throws SQLException {
    // Only OUTPUT(*OUTFILE) is served here, while IBM i also shows the output on the display (*)
    // or prints it (*PRINT).
    if (!"*OUTFILE".equalsIgnoreCase(p.getOrDefault("OUTPUT", "*"))) {
      return List.of(Message.escape("CPF9899", "Only OUTPUT(*OUTFILE) is served by this system."));
    }
    String[] file = qualified(p.getOrDefault("OUTFILE", ""));
    // *LIBL and *CURLIB both put the outfile in QGPL here instead of resolving the job's library
    // list or current library.
    String table = ("*LIBL".equals(file[0]) || "*CURLIB".equals(file[0]) ? "QGPL" : file[0]) + "." + file[1];
    try (Connection c = SystemDb.connect(); Statement s = c.createStatement()) {
      s.execute("CREATE SCHEMA IF NOT EXISTS " + table.substring(0, table.indexOf('.')));
      s.execute("DROP TABLE IF EXISTS " + table);
      try (PreparedStatement ps = c.prepareStatement("CREATE TABLE " + table + " AS " + select)) {
        for (int i = 0; i < args.size(); i++) {
          ps.setString(i + 1, args.get(i));
        }
        ps.execute();
      }
      try (ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM " + table)) {
        rs.next();
        if (rs.getInt(1) == 0 && notFound != null) {
          return List.of(Message.escape(notFound.substring(0, 7), notFound.substring(8)));
        }
      }
    }
    return List.of();
  }

  private static List<Message> dspusrprf(AS400 system, Map<String, String> p) throws SQLException {
    List<String> args = new ArrayList<>();
    String user = p.getOrDefault("USRPRF", "").toUpperCase(Locale.ROOT);
    String where = nameCondition("UPUPRF", user, args);
    return outfile(p, "SELECT UPUPRF, UPUSCL, UPSTAT, UPSPAU, UPLTCP, UPGRPF, UPSUPG, UPINMN, UPTEXT FROM QSYS.QADSPUPB WHERE "
        + where + " ORDER BY UPUPRF", args, "CPF2204 User profile " + user + " not found.");
  }

  private static List<Message> dspobjd(AS400 system, Map<String, String> p) throws SQLException {
    List<String> args = new ArrayList<>();
    String[] obj = qualified(p.getOrDefault("OBJ", ""));
    String where = nameCondition("ODLBNM", obj[0], args) + " AND " + nameCondition("ODOBNM", obj[1], args) + " AND "
        + nameCondition("ODOBTP", p.getOrDefault("OBJTYPE", "*ALL").toUpperCase(Locale.ROOT), args);
    return outfile(p, "SELECT ODLBNM, ODOBNM, ODOBTP, ODOBAT, ODOBOW, ODOBTX FROM QSYS.QADSPOBJ WHERE " + where
        + " ORDER BY ODLBNM, ODOBNM", args, "CPF2123 No objects of specified name or type exist in library " + obj[0] + ".");
  }

  private static List<Message> dspobjaut(AS400 system, Map<String, String> p) throws SQLException {
    List<String> args = new ArrayList<>();
    String[] obj = qualified(p.getOrDefault("OBJ", ""));
    String where = nameCondition("OALIB", obj[0], args) + " AND OANAME = ? AND OATYPE = ?";
    args.add(obj[1]);
    args.add(p.getOrDefault("OBJTYPE", "").toUpperCase(Locale.ROOT));
    return outfile(p, "SELECT OALIB, OANAME, OATYPE, OAOWN, OAUSR, OAOBJA FROM QSYS.QAOBJAUT WHERE " + where
        + " ORDER BY OAUSR", args, "CPF9801 Object " + obj[1] + " in library " + obj[0] + " not found.");
  }

  /** Counts the profiles whose password is their own name, and of those the enabled ones (CPC2232). */
  private static List<Message> anzdftpwd(AS400 system, Map<String, String> p) throws SQLException {
    // Only ACTION(*NONE) is served here, while on IBM i *DISABLE and *PWDEXP also disable the
    // profiles found or expire their passwords.
    if (!"*NONE".equalsIgnoreCase(p.getOrDefault("ACTION", "*NONE"))) {
      return List.of(Message.escape("CPF9899", "Only ACTION(*NONE) is served by this system."));
    }
    try (Connection c = SystemDb.connect(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT COUNT(*), COUNT(CASE WHEN UPSTAT = '*ENABLED' THEN 1 END)"
            + " FROM QSYS.QADSPUPB WHERE UPPWD = UPUPRF")) {
      rs.next();
      int users = rs.getInt(1);
      int enabled = rs.getInt(2);
      byte[] data = new byte[8];
      new AS400Bin4().toBytes(users, data, 0);
      new AS400Bin4().toBytes(enabled, data, 4);
      return List.of(new Message("CPC2232", users + " user profiles have a default password, " + enabled
          + " of them are enabled.", data, false));
    }
  }

  private static List<Message> call(AS400 system, Map<String, String> p) throws Exception {
    String[] pgm = qualified(p.getOrDefault("PGM", ""));
    // QLZARCAPI is the only program CALL runs here, and every other program is answered as not
    // found, whatever exists on a real system.
    if (pgm[1].equals("QLZARCAPI")) {
      return qlzarcapi();
    }
    return List.of(new Message("CPD0170", "Program " + pgm[1] + " in library " + pgm[0] + " not found.", null, false),
        Message.escape("CPF0001", "Error found on CALL command."));
  }

  /** The system's information, as QLZARCAPI lists it (one message a line). */
  private static List<Message> qlzarcapi() throws SQLException {
    List<Message> list = new ArrayList<>();
    try (Connection c = SystemDb.connect(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT MACHINE_TYPE, PARTITION_ID, PARTITION_NAME, PROCESSOR_GROUP FROM QSYS.SYSTEM_INFO")) {
      rs.next();
      list.add(Message.info("CPF9897", " SYSTEM TYPE-MODEL: " + rs.getString(1).trim() + " - "
          + SystemValues.value("QMODEL").toString().trim() + " "));
      list.add(Message.info("CPF9897", " SYSTEM SERIAL NUMBER: " + SystemValues.value("QSRLNBR").toString().trim() + " "));
      list.add(Message.info("CPF9897", " PROCESSOR FEATURE CODE: " + SystemValues.value("QPRCFEAT").toString().trim() + " "));
      list.add(Message.info("CPF9897", " PROCESSOR GROUP: " + rs.getString(4).trim() + " "));
      list.add(Message.info("CPF9897", " PARTITION ID: " + rs.getInt(2) + " "));
      list.add(Message.info("CPF9897", " PARTITION NAME: " + rs.getString(3).trim() + ". "));
    }
    return list;
  }

  /** STRAUTCOL, ENDAUTCOL, DLTAUTCOL: the authority collection state of a user profile. */
  private static List<Message> autcol(Map<String, String> p, String name) throws SQLException {
    // Only USRPRF is read, so any other parameter that the system's command takes is ignored in
    // this stub.
    String user = p.getOrDefault("USRPRF", "").trim().toUpperCase(Locale.ROOT);
    try (Connection c = SystemDb.connect()) {
      String active;
      try (PreparedStatement ps = c.prepareStatement("SELECT UPAUTCOL FROM QSYS.QADSPUPB WHERE UPUPRF = ?")) {
        ps.setString(1, user);
        try (ResultSet rs = ps.executeQuery()) {
          if (!rs.next()) {
            return List.of(Message.escape("CPF2204", "User profile " + user + " not found."));
          }
          active = rs.getString(1);
        }
      }
      String set;
      if (name.equals("STRAUTCOL")) {
        if ("Y".equals(active)) {
          return List.of(Message.escape("CPF9898", "Authority collection is already active for user " + user + "."));
        }
        set = "Y";
      } else if (name.equals("ENDAUTCOL")) {
        if (!"Y".equals(active)) {
          return List.of(Message.escape("CPF9898", "Authority collection is not active for user " + user + "."));
        }
        set = "N";
      } else {
        if ("Y".equals(active)) {
          return List.of(Message.escape("CPF9898", "Authority collection is active for user " + user + "; end it first."));
        }
        try (PreparedStatement ps = c.prepareStatement("DELETE FROM QSYS2.AUTH_COL WHERE AUTHORIZATION_NAME = ?")) {
          ps.setString(1, user);
          ps.executeUpdate();
        }
        set = null;
      }
      try (PreparedStatement ps = c.prepareStatement("UPDATE QSYS.QADSPUPB SET UPAUTCOL = ? WHERE UPUPRF = ?")) {
        ps.setString(1, set);
        ps.setString(2, user);
        ps.executeUpdate();
      }
    }
    return List.of();
  }

  private static List<Message> dltusrspc(AS400 system, Map<String, String> p) {
    String[] space = qualified(p.getOrDefault("USRSPC", ""));
    if (!UserSpaces.delete(space[0], space[1])) {
      return List.of(Message.escape("CPF2105", "Object " + space[1] + " in " + space[0] + " type *USRSPC not found."));
    }
    return List.of(Message.info("CPC2191", "Object " + space[1] + " in " + space[0] + " type *USRSPC deleted."));
  }
}
