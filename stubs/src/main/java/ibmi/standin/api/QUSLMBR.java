/*
 * IBM i stand-in (not IBM's code): the list-members API, format MBRL0100 (member names), member *ALL.
 * A file of the stand-in is a table and has one member, named as the file (as CRTPF makes it). The generic
 * list header (offsets 124, 128, 132, 136) and the entry go into the user space named by parameter 1.
 */
package ibmi.standin.api;

import java.sql.Connection;
import java.sql.ResultSet;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;

import ibmi.standin.Api;
import ibmi.standin.SystemDb;
import ibmi.standin.UserSpaces;

public class QUSLMBR implements Api {

  private static final int LIST_OFFSET = 192;
  private static final int ENTRY_SIZE = 10;

  @Override
  public String[] call(AS400 system, byte[][] inputs, byte[][] outputs) throws Exception {
    AS400Text text20 = new AS400Text(20, system);
    String space = (String) text20.toObject(inputs[0]);
    String qualifiedFile = (String) text20.toObject(inputs[2]);
    String file = qualifiedFile.substring(0, 10).trim();
    String library = qualifiedFile.substring(10).trim();
    try (Connection c = SystemDb.connect(); ResultSet rs = c.getMetaData().getTables(null, library, file, null)) {
      if (!rs.next()) {
        return new String[] {"CPF5715", "File " + file + " in library " + library + " not found."};
      }
    }
    String name = space.substring(0, 10);
    String lib = space.substring(10);
    if (!UserSpaces.exists(lib, name)) {
      return new String[] {"CPF9801", "Object " + name.trim() + " in library " + lib.trim() + " not found."};
    }
    AS400Bin4 bin4 = new AS400Bin4();
    UserSpaces.write(lib, name, 124, bin4.toBytes(LIST_OFFSET));
    UserSpaces.write(lib, name, 128, bin4.toBytes(ENTRY_SIZE));
    UserSpaces.write(lib, name, 132, bin4.toBytes(1));
    UserSpaces.write(lib, name, 136, bin4.toBytes(ENTRY_SIZE));
    UserSpaces.write(lib, name, LIST_OFFSET, new AS400Text(ENTRY_SIZE, system).toBytes(file));
    return null;
  }
}
