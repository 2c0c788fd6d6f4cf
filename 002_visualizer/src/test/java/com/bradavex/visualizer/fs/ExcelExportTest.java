/*
 * Writes a one-row sheet through ExcelExport under three default time zones, UTC and one on each
 * side of it, and reads it back with jxl to check that the SQL date keeps its day. The default
 * zone is restored afterwards, so later tests run in the zone they started with.
 */
package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Collections;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jxl.Sheet;
import jxl.Workbook;

class ExcelExportTest {

  @Test
  void datesKeepTheirDayInZonesEastAndWestOfUtc(@TempDir Path dir) throws Exception {
    TimeZone zone = TimeZone.getDefault();
    try {
      for (String id : new String[] {"UTC", "Asia/Jerusalem", "America/New_York"}) {
        TimeZone.setDefault(TimeZone.getTimeZone(id));
        File file = dir.resolve(id.replace('/', '_') + ".xls").toFile();
        ExcelExport export = new ExcelExport();
        export.setOutputFile(file.getAbsolutePath());
        export.write(new String[] {"Order date", "Region"},
            Collections.singletonList(new Object[] {Date.valueOf("2024-03-05"), "NORTH"}));
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        // Every zone must show 3/5/24; the zone id is the failure message.
        assertEquals("3/5/24", sheet.getCell(0, 1).getContents(), id);
        assertEquals("NORTH", sheet.getCell(1, 1).getContents());
      }
    } finally {
      TimeZone.setDefault(zone);
    }
  }
}
