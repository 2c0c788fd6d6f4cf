/*
 * An HTMLDialog titled with the localized about label followed by the given name. buildTitle is
 * static, so menu actions can show the same text before any dialog exists.
 */
package com.bradavex.visualizer.about;

import com.bradavex.visualizer.TextBundle;

import java.awt.Dialog;
import java.awt.Frame;

public class AboutDialog extends HTMLDialog
{
  private static final String ABOUT = TextBundle.getString("00053")   ;//$NON-NLS-1$
  
  public AboutDialog(Frame owner, String name, String text)
  {
    super(owner, text);
    setTitle(buildTitle(name));
  }
  
  public AboutDialog(Dialog owner, String name, String text)
  {
    super(owner, text);
    setTitle(buildTitle(name));
  }
  
  public static String buildTitle(String name)
  {
    return ABOUT + " " + name;
  }
}
