/*
 * Abstract base action with a text-bundle label and an Escape accelerator.
 */
package com.bradavex.visualizer.y.actions;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.y.BasicAbstractAction;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public abstract class ActionFinish extends BasicAbstractAction {
  private static final String NLS_NAME = TextBundle.getString("00060");

  public ActionFinish() {
    super(NLS_NAME);
    // The two-argument form yields a key-press stroke with no modifiers.
    setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
  }
}
