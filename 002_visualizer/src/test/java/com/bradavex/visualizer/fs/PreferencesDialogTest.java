package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** D8: Finish in the language dialog saves the chosen language's code in ./config.properties (needs a display). */
class PreferencesDialogTest {

  @Test
  void finishSavesTheChosenLanguage() throws Exception {
    File file = new File("config.properties");
    byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
    try {
      SwingUtilities.invokeAndWait(() -> {
        PreferencesDialog dialog = new PreferencesDialog(null);
        comboBox(dialog).setSelectedItem("German");
        dialog.getButtonFinish().doClick();
      });
      Properties saved = new Properties();
      for (int i = 0; i < 50 && !"de".equals(saved.getProperty("language")); i++) {
        Thread.sleep(100);
        if (file.exists()) try (FileInputStream in = new FileInputStream(file)) { saved.load(in); }
      }
      assertEquals("de", saved.getProperty("language"));
    } finally {
      if (before == null) file.delete(); else Files.write(file.toPath(), before);
    }
  }

  private static JComboBox<?> comboBox(Container container) {
    for (Component child : container.getComponents()) {
      JComboBox<?> found = child instanceof JComboBox ? (JComboBox<?>) child
          : child instanceof Container ? comboBox((Container) child) : null;
      if (found != null) return found;
    }
    return null;
  }
}
