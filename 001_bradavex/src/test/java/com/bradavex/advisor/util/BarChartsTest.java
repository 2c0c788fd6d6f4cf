/*
 * Runs BarCharts.main with the barcharts.file property set and reads the PNG back, checking its
 * size of 1200 by 500 pixels.
 */
package com.bradavex.advisor.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D3: the main draws the sample scores into the PNG that the setting barcharts.file names. */
class BarChartsTest {

  @Test
  void mainWritesTheChartWhereTheSettingPoints(@TempDir Path dir) throws Exception {
    File png = dir.resolve("scores.png").toFile();
    // The property is cleared in finally, so later tests in the JVM do not inherit the path.
    System.setProperty("barcharts.file", png.getPath());
    try {
      BarCharts.main(new String[0]);
    } finally {
      System.clearProperty("barcharts.file");
    }
    BufferedImage image = ImageIO.read(png);
    assertEquals(1200, image.getWidth());
    assertEquals(500, image.getHeight());
  }
}
