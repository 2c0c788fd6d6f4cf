/*
 * Runs MapFieldDisplayName.main and checks the comma-separated list of fields it prints, then
 * checks that the display-name map and the type map both hold every value of MapFieldSystemSQL.
 * System.out is swapped for a buffer around main and restored in a finally, so a failure in main
 * cannot leave later tests printing into the buffer.
 */
package com.bradavex.authority_collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** D2: the main prints every field of the map in order, the eleven initial ones marked +. */
class MapFieldDisplayNameTest {

  @Test
  void mainPrintsTheInitialListOfFields() {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      MapFieldDisplayName.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    String list = printed.toString();
    assertTrue(list.startsWith("+AUTHORIZATION_NAME,-CHECK_TIMESTAMP,+SYSTEM_OBJECT_NAME,"), list);
    String[] fields = list.split(",");
    // Splitting on commas gives one entry per printed field, so the count must equal the map's
    // size; String.split drops trailing empty strings, so a trailing comma would not add an entry.
    assertEquals(new MapFieldDisplayName().size(), fields.length);
    // Counts the plus signs by how much shorter the text gets once they are removed: a
    // 300-character list that shrinks to 289 holds 11.
    assertEquals(11, list.length() - list.replace("+", "").length());
  }

  @Test
  void eachLongNameHasALabelAndAType() {
    MapFieldDisplayName labels = new MapFieldDisplayName();
    MapFieldNameType types = new MapFieldNameType();
    for (String column : new MapFieldSystemSQL().values()) {
      assertTrue(labels.containsKey(column), column);
      assertTrue(types.containsKey(column), column);
    }
  }
}
