/*
 * Opens the Preferences dialog, follows its link to FieldsDialog, ticks the second field, moves it
 * up, sets the fetch size to 250 and confirms, then reads config.properties back to check both
 * values. The file's bytes are read before anything runs. In a finally they are written back, or
 * the file is deleted if none existed, and the in-memory Configurations values are reset, so later
 * tests see the defaults again.
 */
package com.bradavex.authority_collection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bradavex.authority_collection.nls.TextBundleAI;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

/** C3: File > Preferences: a field ticked and moved up and a new fetch size are saved to config.properties, in that order. */
class PreferencesDialogTest {

  @Test
  void preferencesAreSavedWithTheFieldsInTheirOrder() throws Exception {
    File config = new File("config.properties");
    // Null records that no file existed, so the finally deletes the file the dialog writes instead
    // of writing back empty contents.
    byte[] saved = config.exists() ? Files.readAllBytes(config.toPath()) : null;
    try {
      // The dialog is modal, so it is shown through invokeLater; the test thread keeps running
      // instead of waiting inside setVisible.
      SwingUtilities.invokeLater(() -> new PreferencesDialog(null, true).setVisible(true));
      PreferencesDialog preferences = Gui.window(PreferencesDialog.class);
      JLabel link = Gui.find(preferences.getContentPane(), JLabel.class, l -> l.getText().contains(TextBundleAI.getString("0001")));
      // A synthetic click event with a click count of one is dispatched on the event thread, as a
      // real mouse click on the link would be.
      SwingUtilities.invokeLater(() -> link.dispatchEvent(new MouseEvent(link, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
      FieldsDialog fields = Gui.window(FieldsDialog.class);
      JTable table = Gui.find(fields.getContentPane(), JTable.class, t -> true);
      // The table is read and changed on the event thread. Row 1 must hold CHECK_TIMESTAMP before
      // it is ticked in column 0 and selected, so that Up moves it above AUTHORIZATION_NAME and
      // the saved list starts with +CHECK_TIMESTAMP.
      SwingUtilities.invokeAndWait(() -> {
        assertEquals("CHECK_TIMESTAMP", table.getValueAt(1, 2));
        table.setValueAt(Boolean.TRUE, 1, 0);
        table.setRowSelectionInterval(1, 1);
      });
      Gui.click(fields.getContentPane(), TextBundleAI.getString("0047")); // Up
      Gui.click(fields.getContentPane(), TextBundleAI.getString("0023")); // Finish
      // FieldsDialog must have closed before the spinner in the Preferences dialog is changed,
      // since that dialog is modal over it.
      Gui.waitFor(() -> !fields.isShowing());
      SwingUtilities.invokeAndWait(() -> Gui.find(preferences.getContentPane(), JSpinner.class, s -> true).setValue(250));
      Gui.click(preferences.getContentPane(), TextBundleAI.getString("0023"));
      Gui.waitFor(() -> !preferences.isShowing());

      Properties properties = new Properties();
      try (FileInputStream in = new FileInputStream(config)) {
        properties.load(in);
      }
      assertEquals("250", properties.getProperty("initial_fetch_size"));
      assertTrue(properties.getProperty("initial_fields").startsWith("+CHECK_TIMESTAMP,+AUTHORIZATION_NAME,+SYSTEM_OBJECT_NAME,"));
    } finally {
      // Resets the in-memory settings that the dialog changed, for tests that run later in the
      // same JVM.
      Configurations.setInitialFields(Configurations.getInitialFieldsDefault());
      Configurations.setInitialFetchSize("10");
      if (saved == null) config.delete(); else Files.write(config.toPath(), saved);
    }
  }
}
