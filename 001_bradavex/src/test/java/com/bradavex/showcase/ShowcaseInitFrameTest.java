package com.bradavex.showcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ErrorDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A1: the activation window opens on a first start (no saved code) and refuses a malformed code. */
class ShowcaseInitFrameTest {

  @Test
  void firstStartOpensTheActivationWindowWhichRefusesAMalformedCode() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    File config = new File("config.properties");
    assumeFalse(config.exists(), "a saved code is in the working directory");
    ShowcaseInitFrame[] frame = new ShowcaseInitFrame[1];
    try {
      SwingUtilities.invokeAndWait(() -> {
        frame[0] = new ShowcaseInitFrame();
        frame[0].setVisible(true);
      });
      assertTrue(frame[0].isShowing());
      JTextField field = find(frame[0], JTextField.class, null);
      JButton finish = find(frame[0], JButton.class, TextBundleAI.getString("0006"));
      assertFalse(finish.isEnabled(), "no code yet");

      SwingUtilities.invokeAndWait(() -> field.setText("1024D5ABCDEF"));
      assertTrue(finish.isEnabled());
      SwingUtilities.invokeLater(finish::doClick);
      ErrorDialog error = null;
      for (int i = 0; i < 100 && error == null; i++) {
        Thread.sleep(100);
        for (Window w : Window.getWindows())
          if (w instanceof ErrorDialog && w.isShowing())
            error = (ErrorDialog) w;
      }
      assertNotNull(error, "the code is refused");
      assertTrue(find(error, JLabel.class, null) != null);
      assertTrue(text(error).contains(TextBundleAI.getString("00103")));
      for (Window w : Window.getWindows())
        assertFalse(w instanceof ShowcaseFrameAssessment && w.isShowing(), "no assessment window");
      assertTrue(frame[0].isShowing());
      assertEquals("1024D5ABCDEF", new java.util.Properties() {{ load(new java.io.FileInputStream(config)); }}.getProperty("expire"));
      ErrorDialog shown = error;
      SwingUtilities.invokeAndWait(shown::dispose);
    } finally {
      if (frame[0] != null)
        SwingUtilities.invokeAndWait(frame[0]::dispose);
      config.delete();
    }
  }

  private static String text(Container c) {
    StringBuilder sb = new StringBuilder();
    for (Component child : c.getComponents()) {
      if (child instanceof JLabel)
        sb.append(((JLabel) child).getText());
      if (child instanceof Container)
        sb.append(text((Container) child));
    }
    return sb.toString();
  }

  private static <T extends Component> T find(Container c, Class<T> type, String text) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText())))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
