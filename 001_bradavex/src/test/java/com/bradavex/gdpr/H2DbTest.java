/*
 * Runs H2Db.main with System.out captured, then reads ./field_discovery through a connection
 * opened beforehand and checks the single record that is left. The finally shuts the database
 * down, restores System.out and deletes the database files only if they did not exist before the
 * test.
 */
package com.bradavex.gdpr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** D1: H2Db's main stores two criteria in ./field_discovery and deletes the first. */
class H2DbTest {

  @Test
  void mainStoresTwoRecordsAndDeletesTheFirst() throws Exception {
    File db = new File("field_discovery.mv.db");
    // Recorded first, so that a database already present from outside the test is kept.
    boolean existed = db.exists();
    // Opened before main so that the records it leaves can still be read afterwards.
    Connection c = H2Db.connect();
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      H2Db.main(new String[0]);
      // The captured output is included as the assertion message, so a failure shows everything
      // main printed.
      assertTrue(printed.toString().contains("Number of deleted records: 10"), printed.toString());
      Map<String, Map<Integer, Object>> records = H2Db.getMap(c);
      assertEquals(1, records.size());
      Map<Integer, Object> record = records.values().iterator().next();
      assertEquals("This is a modified subject", record.get(H2Db.TYPE_SUBJECT));
      assertEquals(4, ((List<?>) record.get(H2Db.TYPE_NAME)).size());
      assertEquals("90", record.get(H2Db.TYPE_FIELD_LENGTH_TO));
    } finally {
      // Shutting the database down closes every connection to it, including the one main leaves
      // open, so the files can be deleted.
      c.createStatement().execute("SHUTDOWN"); // closes the connection main leaves open, too
      System.setOut(out);
      if (!existed) {
        db.delete();
        new File("field_discovery.trace.db").delete();
      }
    }
  }
}
