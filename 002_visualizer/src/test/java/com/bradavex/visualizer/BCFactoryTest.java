/*
 * Runs BCFactory's main with bcfactory.folder set to a temporary folder, then loads BC00018 from
 * that folder through a class loader and checks the name, text and type that the instance reports.
 */
package com.bradavex.visualizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D7: the main writes BC00018 from the template into the folder of the setting; it loads as a dimension. */
class BCFactoryTest {

  @Test
  void mainWritesADimensionClassThatLoads(@TempDir Path dir) throws Exception {
    System.setProperty("bcfactory.folder", dir.toString());
    try {
      BCFactory.main(new String[0]);
    } finally {
      // Clearing in finally keeps the property from reaching later tests, even when main throws.
      System.clearProperty("bcfactory.folder");
    }
    try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() })) {
      GeneralDimension dimension = (GeneralDimension) loader.loadClass("com.bradavex.visualizer.BC00018")
          .getDeclaredConstructor().newInstance();
      assertEquals("name", dimension.getFieldName());
      assertEquals("text", dimension.getText());
      assertEquals(-14, dimension.getType());
    }
  }
}
