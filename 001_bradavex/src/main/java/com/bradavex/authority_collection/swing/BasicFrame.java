/*
 * Base Swing frame built like BasicDialog. A lazily created vertical box panel with a 10-pixel
 * margin serves as the content pane, and closing is routed to an attached Action. Actions are
 * bound to their accelerators through the root pane's input and action maps.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

public abstract class BasicFrame extends JFrame {

  private static final int MARGIN = 10;

  private JComponent mainPanel;

  public BasicFrame() {
    init();
  }

  private void init() {

    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // getContentPane can be overridden, so a subclass such as BasicFrameH installs its own panel
    // here, during this constructor.
    setContentPane(getContentPane());
    setLocationRelativeTo(getOwner());
  }

  public Container getContentPane() {

    if (mainPanel == null) {
      mainPanel = new BxY();
      mainPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
    }
    return mainPanel;
  }

  public void attachWindowClosingAction(final Action action) {

    this.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        if (action.isEnabled()) {
          // The frame is the event source, so a BasicAction finds no dialog and receives null.
          action.actionPerformed(new ActionEvent(BasicFrame.this, 1001,
            (String) action.getValue(Action.ACTION_COMMAND_KEY)));
          ;
        }
      }
    });
  }

  public void attachKeyboardActions(Action... actions) {

    for (Action action : actions) {
      registerKeyboardAction(action);
    }
  }

  private void registerKeyboardAction(Action action) {

    InputMap inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    // Keyed by class name: a second action of the same class replaces the first in the action map.
    Object dummy = action.getClass().getName();
    inputMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), dummy);
    this.getRootPane().getActionMap().put(dummy, action);
  }

  public void setDefaultButton(JButton button) {

    getRootPane().setDefaultButton(button);
  }

  public void addAll(Component... comps) {

    for (Component component : comps) {
      add(component);
    }
  }

  public void setEnabled(boolean isEnabled) {

    super.setEnabled(isEnabled);

    // Enabling reaches only the content pane's direct children.
    for (int i = 0; i < this.getContentPane().getComponentCount(); i = i + 1) {
      this.getContentPane().getComponent(i).setEnabled(isEnabled);
    }
  }
}
