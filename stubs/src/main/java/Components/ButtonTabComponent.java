/*
 * Stand-in for outside code that no package registry serves (Components.ButtonTabComponent): only
 * the members this project calls, written from its callers. It is not the original code.
 */
package Components;

import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tab's title with a close button. The button removes its own tab from the pane, then calls
 * the action.
 */
public class ButtonTabComponent extends JPanel {

  public ButtonTabComponent(final JTabbedPane pane, final Action action) {
    super(new FlowLayout(FlowLayout.LEFT, 0, 0));
    setOpaque(false);
    add(new JLabel() {
      public String getText() {
        int i = pane.indexOfTabComponent(ButtonTabComponent.this);
        return i < 0 ? "" : pane.getTitleAt(i);
      }
    });
    JButton button = new JButton("\u00d7");
    button.setMargin(new Insets(0, 2, 0, 2));
    button.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
    button.setContentAreaFilled(false);
    button.setFocusable(false);
    button.addActionListener((ActionEvent e) -> {
      int i = pane.indexOfTabComponent(ButtonTabComponent.this);
      if (i >= 0) {
        pane.remove(pane.getComponentAt(i));
        action.actionPerformed(new ActionEvent(ButtonTabComponent.this, e.getID(), e.getActionCommand()));
      }
    });
    add(button);
  }
}
