/*
 * Runs the preferences dialog's main on its own thread, picks German in its combo box, presses
 * Finish and checks that config.properties then holds language=de. The file's earlier bytes are
 * kept first and written back, or the file is deleted if there was none, and the language is set
 * back to en, so later tests see the state they had.
 */
package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** D8: the main shows the language dialog; Finish saves the chosen language's code in ./config.properties (needs a display). */
class PreferencesDialogTest {

  @Test
  void finishSavesTheChosenLanguage() throws Exception {
    File file = new File("config.properties");
    // Null means no file existed, so the finally block deletes the one Finish writes.
    byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
    try {
      new Thread(() -> PreferencesDialog.main(new String[0])).start();
      JComboBox<?> languages = FSJobsTest.find(JComboBox.class, JComboBox::isShowing);
      // Swing components are changed on the event dispatch thread, and invokeAndWait returns only
      // once the selection is made.
      SwingUtilities.invokeAndWait(() -> languages.setSelectedItem("German"));
      FSJobsTest.click(FSJobsTest.find(AbstractButton.class, b -> b.isShowing() && "Finish".equals(b.getText())));
      // The condition gives null while the combo box still shows and true once the dialog has
      // closed, so the file is read only after Finish has run.
      FSJobsTest.waitFor(() -> languages.isShowing() ? null : true);
      Properties saved = new Properties();
      try (FileInputStream in = new FileInputStream(file)) {
        saved.load(in);
      }
      assertEquals("de", saved.getProperty("language"));
    } finally {
      Configurations.setLanguage("en");
      if (before == null) file.delete(); else Files.write(file.toPath(), before);
    }
  }
}
