/*
 * IBM i stand-in (not IBM's code): the API program QSYRAUTU, here the members of a group profile
 * (selection *MEMBER, format AUTU0100), from the system's user profiles (ibmi.standin.Groups).
 * Parameters as the caller passes them: 0 receiver, 1 its length, 2 list information (bytes 8-11 the number
 * of entries, 12-15 an entry's length), 3 format, 4 selection, 5 starting profile, 6 (unused here), 7 group.
 * An entry: the profile's name (10), user or group indicator (1), group members indicator (1), text (50).
 */
package ibmi.standin.api;

import java.util.List;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;

import ibmi.standin.Api;
import ibmi.standin.Groups;

public class QSYRAUTU implements Api {

  private static final int ENTRY = 62;

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    String format = text(system, inputs[3]);
    String selection = text(system, inputs[4]);
    if (!"AUTU0100".equals(format) || !"*MEMBER".equals(selection)) {
      return new String[] {"CPF3C21", "Format name " + format + " or selection " + selection + " is not valid."};
    }
    List<String[]> profiles = Groups.profiles();
    List<String[]> members = Groups.members(profiles, text(system, inputs[7]));
    int count = Math.min(members.size(), outputs[0].length / ENTRY);
    for (int i = 0; i < count; i++) {
      String[] member = members.get(i);
      boolean group = Groups.isGroup(profiles, member[0]);
      String entry = String.format("%-10s%s%s%-50.50s", member[0], group ? "G" : "U", group ? "1" : "0",
          member[1] == null ? "" : member[1]);
      System.arraycopy(new AS400Text(ENTRY, system).toBytes(entry), 0, outputs[0], i * ENTRY, ENTRY);
    }
    AS400Bin4 bin4 = new AS400Bin4();
    bin4.toBytes(count * ENTRY, outputs[2], 0);
    bin4.toBytes(members.size() * ENTRY, outputs[2], 4);
    bin4.toBytes(count, outputs[2], 8);
    bin4.toBytes(ENTRY, outputs[2], 12);
    return null;
  }

  private static String text(AS400 system, byte[] bytes) {
    return ((String) new AS400Text(bytes.length, system).toObject(bytes)).trim();
  }
}
