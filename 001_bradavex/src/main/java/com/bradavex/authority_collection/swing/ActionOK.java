/*
 * Base for OK actions with the fixed, untranslated label "OK" and Escape as the accelerator.
 */
package com.bradavex.authority_collection.swing;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public abstract class ActionOK extends BasicAction {

  private static final String NLS_NAME = "OK";

  public ActionOK() {

    super(NLS_NAME);
    setAcceleratorKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

  }
}
