/*
 * Abstract Swing action that stores its label, icons, descriptions, default flag and accelerator
 * as action properties. When fired, it passes the dialog it belongs to into action(Dialog), so
 * subclasses supply only action.
 */
package com.bradavex.authority_collection.swing;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public abstract class BasicAction extends AbstractAction {

  /**
   * Property key for a large icon, kept beside Swing's own SMALL_ICON.
   */
  public static final String LARGE_ICON = "LARGE_ICON";

  public BasicAction() {

    super();
  }

  public BasicAction(String name) {

    super(name);
  }

  public abstract void action(Dialog dlg);

  public void actionPerformed(ActionEvent e) {

    action(getOwner(e));
  }

  /**
   * The source itself counts when it is a Dialog, as with the event BasicDialog sends on window
   * closing. Otherwise the window holding the source component is used, and frames or components
   * outside dialogs yield null.
   */
  private Dialog getOwner(ActionEvent e) {

    if (e.getSource() instanceof Dialog) {
      return (Dialog) e.getSource();
    } else {
      Window wnd = SwingUtilities.windowForComponent((Component) e.getSource());
      if (wnd instanceof Dialog) {
        return (Dialog) wnd;
      }
    }
    return null;
  }

  public void setSmallIcon(Icon image) {
    putValue(Action.SMALL_ICON, image);
  }

  public void setLargeIcon(Icon image) {
    putValue(BasicAction.LARGE_ICON, image);
  }

  public void setShortDescription(String text) {
    putValue(Action.SHORT_DESCRIPTION, text);
  }

  public void setLongDescription(String text) {
    putValue(Action.LONG_DESCRIPTION, text);
  }

  public void setDefault(boolean isDefault) {
    putValue("Default", isDefault);
  }

  public void setAcceleratorKey(KeyStroke acceleratorKey) {
    putValue(Action.ACCELERATOR_KEY, acceleratorKey);
  }

  public Icon getSmallIcon() {
    return (Icon) getValue(Action.SMALL_ICON);
  }

  public Icon getLargeIcon() {
    return (Icon) getValue(BasicAction.LARGE_ICON);
  }

  public String getShortDescription() {
    return (String) getValue(Action.SHORT_DESCRIPTION);
  }

  public String getLongDescription() {
    return (String) getValue(Action.LONG_DESCRIPTION);
  }

  /**
   * A missing "Default" value counts as false.
   */
  public boolean isDefault() {
    return Boolean.TRUE.equals(getValue("Default"));
  }

  /**
   * Returns the stored accelerator, or null if none was set.
   */
  public KeyStroke setAcceleratorKey() {
    return (KeyStroke) getValue(Action.ACCELERATOR_KEY);
  }
}
