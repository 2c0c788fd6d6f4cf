/*
 * IBM i stand-in (not IBM's code): group profiles and their members, from the user profiles (QSYS.QADSPUPB).
 * A profile is a group when another profile names it as its group (UPGRPF) or supplemental group (UPSUPG).
 */
package ibmi.standin;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class Groups {

  private Groups() {
  }

  /** Every profile by name: { name, text, its groups between blanks (" G1 G2 ", or " ") }. */
  public static List<String[]> profiles() throws SQLException {
    List<String[]> profiles = new ArrayList<>();
    try (Connection c = SystemDb.connect(); Statement s = c.createStatement();
        ResultSet rs = s.executeQuery("SELECT UPUPRF, UPTEXT, UPGRPF, UPSUPG FROM QSYS.QADSPUPB ORDER BY UPUPRF")) {
      while (rs.next()) {
        String group = rs.getString(3) == null || rs.getString(3).trim().equals("*NONE") ? "" : rs.getString(3).trim();
        String groups = " " + group + " " + (rs.getString(4) == null ? "" : rs.getString(4).trim()) + " ";
        profiles.add(new String[] {rs.getString(1).trim(), rs.getString(2), groups.replaceAll(" +", " ")});
      }
    }
    return profiles;
  }

  public static boolean isGroup(List<String[]> profiles, String name) {
    return !members(profiles, name).isEmpty();
  }

  /** The profiles that have group among their groups. */
  public static List<String[]> members(List<String[]> profiles, String group) {
    List<String[]> members = new ArrayList<>();
    for (String[] profile : profiles) {
      if (profile[2].contains(" " + group.trim() + " ")) {
        members.add(profile);
      }
    }
    return members;
  }
}
