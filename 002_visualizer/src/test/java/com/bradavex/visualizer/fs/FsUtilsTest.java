/*
 * Tests FsUtils turning a binary WHERE block into SQL and into command text, and FS's private
 * modifySql turning a grouped query into a drill query. The where helper builds each block, and
 * every WHERE test checks both readers against that one block.
 */
package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The WHERE block of a request entry as SQL and as command text, and the drill SQL made from the grouped SQL. */
class FsUtilsTest {

  static final AS400 SYSTEM = new AS400("LOCALHOST");
  /**
   * Column types for parseWhere: the CHAR columns get quoted values, as 'S', and the NUMERIC
   * column QTY a bare one, as 4, in the expected SQL.
   */
  static final Map<String, Integer> TYPES = Map.of("STATUS", Types.CHAR, "REGION", Types.CHAR, "QTY", Types.NUMERIC);

  /** A WHERE block of elements { relation, field, comparison, value, start, length }. */
  static byte[] where(String[]... elements) {
    byte[] block = new byte[3252];
    new AS400Bin2().toBytes((short) elements.length, block, 0);
    for (int i = 0; i < elements.length; i++) {
      // The block is a 2-byte count, then a 2-byte offset per element, then 61-byte elements; with
      // four elements the first starts at 2 + 8 = 10 and the second at 71.
      int d = 2 + 2 * elements.length + 61 * i;
      String[] e = elements[i];
      new AS400Bin2().toBytes((short) d, block, 2 + 2 * i);
      // From its offset an element holds relation (3 chars at +2), field (10 at +5), comparison (6
      // at +15), value length (+21) and value (32 at +23) in CCSID 37, then start and length as
      // 3-byte packed decimals at +55 and +58.
      new AS400Text(3, 37).toBytes(e[0], block, d + 2);
      new AS400Text(10, 37).toBytes(e[1], block, d + 5);
      new AS400Text(6, 37).toBytes(e[2], block, d + 15);
      new AS400Bin2().toBytes((short) e[3].length(), block, d + 21);
      new AS400Text(32, 37).toBytes(e[3], block, d + 23);
      new AS400PackedDecimal(5, 0).toBytes(new BigDecimal(e[4]), block, d + 55);
      new AS400PackedDecimal(5, 0).toBytes(new BigDecimal(e[5]), block, d + 58);
    }
    return block;
  }

  @Test
  void whereBlockGivesTheSqlAndTheCommandText() {
    byte[] block = where(new String[] {"IF", "STATUS", "EQ", "S", "1", "0"}, new String[] {"AND", "REGION", "START", "NO", "1", "0"},
        new String[] {"OR", "REGION", "LIST", "EAST WEST", "2", "3"}, new String[] {"AND", "QTY", "GT", "4", "1", "0"});
    // START becomes LIKE with a trailing %, LIST splits its value on spaces into IN, and start 2
    // with length 3 becomes SUBSTR; length 0 leaves the field whole.
    assertEquals("WHERE  STATUS = 'S' AND REGION LIKE 'NO%' OR SUBSTR(REGION,2,3) IN ('EAST','WEST') AND QTY > 4",
        FsUtils.parseWhere(block, SYSTEM, TYPES));
    assertEquals(" WHERE((IF STATUS EQ S 1 0) (AND REGION START NO 1 0) (OR REGION LIST 'EAST WEST' 2 3) (AND QTY GT 4 1 0))",
        FsUtils.whereToCommandString(block, SYSTEM));
  }

  @Test
  void noWhereForAllRecordsOrAnEmptyList() {
    for (byte[] block : new byte[][] {where(new String[] {"ALL", "", "", "", "1", "0"}), where()}) {
      assertEquals("", FsUtils.parseWhere(block, SYSTEM, TYPES));
      assertEquals("", FsUtils.whereToCommandString(block, SYSTEM));
    }
  }

  @Test
  void drillSqlSelectsTheRowsOfAViewWhoseNameHoldsRegexCharacters() throws Exception {
    Method modifySql = FS.class.getDeclaredMethod("modifySql", String.class, String.class, String.class, String.class);
    modifySql.setAccessible(true);
    // A $ in a Java regex replacement marks a group reference, so these names check that the
    // library and view come through as written.
    assertEquals("SELECT * FROM \"MY$LIB\"/\"V$1\" WHERE (\"REGION\" IN(?))", modifySql.invoke(null,
        "SELECT \"REGION\",COUNT(*) FROM \"MY$LIB\"/\"V$1\" WHERE (\"REGION\" IN(?)) GROUP BY \"REGION\" ORDER BY \"REGION\"",
        "MY$LIB", "V$1", "\""));
  }
}
