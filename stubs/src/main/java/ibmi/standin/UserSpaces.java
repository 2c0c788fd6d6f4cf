/*
 * IBM i stand-in (not IBM's code): the user spaces of the system, by library and name.
 * UserSpace, the list APIs (ibmi.standin.api) and DLTUSRSPC use them; a space grows as it is written.
 */
package ibmi.standin;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UserSpaces {

  private static final Map<String, byte[]> SPACES = new ConcurrentHashMap<>();

  private UserSpaces() {
  }

  private static String key(String library, String name) {
    return (library.trim() + "/" + name.trim()).toUpperCase(Locale.ROOT);
  }

  /** Creates (or, with replace, re-creates) a space of the given size filled with the initial value. */
  public static boolean create(String library, String name, int size, byte initialValue, boolean replace) {
    byte[] space = new byte[Math.max(size, 1)];
    Arrays.fill(space, initialValue);
    if (!replace && exists(library, name)) {
      return false;
    }
    SPACES.put(key(library, name), space);
    return true;
  }

  public static boolean exists(String library, String name) {
    return SPACES.containsKey(key(library, name));
  }

  /** The space's bytes from offset (0-based), at most length of them; null when there is no such space. */
  public static byte[] read(String library, String name, int offset, int length) {
    byte[] space = SPACES.get(key(library, name));
    if (space == null) {
      return null;
    }
    int from = Math.min(Math.max(offset, 0), space.length);
    return Arrays.copyOfRange(space, from, Math.min(space.length, from + length));
  }

  /** Writes the bytes at offset (0-based), extending the space as needed; false when there is no such space. */
  public static synchronized boolean write(String library, String name, int offset, byte[] data) {
    String key = key(library, name);
    byte[] space = SPACES.get(key);
    if (space == null) {
      return false;
    }
    if (offset + data.length > space.length) {
      space = Arrays.copyOf(space, offset + data.length);
      SPACES.put(key, space);
    }
    System.arraycopy(data, 0, space, offset, data.length);
    return true;
  }

  public static int length(String library, String name) {
    byte[] space = SPACES.get(key(library, name));
    return space == null ? -1 : space.length;
  }

  public static boolean delete(String library, String name) {
    return SPACES.remove(key(library, name)) != null;
  }
}
