/*
 * Menu action that opens an about dialog. It keeps owner, name and text, and builds a new
 * AboutDialog on every action, choosing the constructor by the owner's type.
 */
package com.bradavex.visualizer.about;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ActionAboutFrame extends AbstractAction
{ 
  private static final String POINTS = "...";

  private Window owner;
  private String name;
  private String text;

  
  public ActionAboutFrame(Frame owner, String name, String text)
  {
    this.owner = owner;
    this.name = name;
    this.text = text;
    
    // The menu label is the dialog title plus "...", for example the about label, a space, the
    // name and then "...".
    putValue(Action.NAME, AboutDialog.buildTitle(name) + POINTS);
  }
  
  public ActionAboutFrame(Dialog owner, String name, String text)
  {
    this.owner = owner;
    this.name = name;
    this.text = text;

    putValue(Action.NAME, AboutDialog.buildTitle(name) + POINTS);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (owner instanceof Frame)
    {
      new AboutDialog((Frame) owner, name, text).setVisible(true);
    }
    else
    {
      new AboutDialog((Dialog) owner, name, text).setVisible(true);
    }
  }
}
