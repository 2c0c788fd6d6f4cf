/*
 * Abstract base action whose label comes from the text bundle and which is bound to Escape for its
 * subclasses.
 */
package com.bradavex.visualizer.y.actions;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.y.BasicAbstractAction;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public abstract class ActionCancel extends BasicAbstractAction {
  private static final String NLS_NAME = TextBundle.getString("00059");

  public ActionCancel() {
    super(NLS_NAME);
    // No modifiers; false makes the stroke fire on key press, not release.
    setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
                                             0,
                                             false));
  }
}
