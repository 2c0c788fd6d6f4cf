/*
 * Stand-in for outside code that no package registry serves (skt.swing.SwingUtil): only the member
 * this project calls, written from its callers. It is not the original library's code.
 */
package skt.swing;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class SwingUtil {

  /**
   * Binds each action to its ACCELERATOR_KEY while the component has the focus.
   */
  public static void installActions(JComponent component, Action[] actions) {
    for (Action action : actions) {
      KeyStroke keyStroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
      if (keyStroke == null) {
        continue;
      }
      component.getInputMap(JComponent.WHEN_FOCUSED).put(keyStroke, action);
      component.getActionMap().put(action, action);
    }
  }
}
