/*
 * Supplies the product's about text and localized name to ActionAboutFrame, for either a Frame or
 * a Dialog owner.
 */
package com.bradavex.visualizer.about;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.fs.Configurations;

import java.awt.Dialog;
import java.awt.Frame;

public class ActionAboutDialogFrameBradaVex extends ActionAboutFrame
{ 
  /**
   * Built once at class load: the build id and version from Configurations, followed by fixed
   * HTML. Its P and BR tags are what HTMLDialog counts as line breaks when sizing the text pane,
   * so adding or removing them changes the dialog height.
   */
  private static final String NLS_TEXT =
    String.format("Build id: %s<BR>", Configurations.getTimeStamp()) +
    String.format("Version: %s<BR>", Configurations.getVersion()) +
   "<p><B><FONT COLOR=red>Visualizer&#153;</FONT></B> is an advanced statistical analysis tool that uses business intelligence techniques to graphically analyze security-related activity. Visualizer shows trends and demystifies your system activity." +
   "<p>Visit <A HREF='http://www.vendor.example/products/security/ibi-visualizer_overview.php'>http://www.vendor.example/products/security/ibi-visualizer_overview.php</A>" +
    "<BR><BR>Copyright &copy; by Example Software&#153;. All rights reserved." +
    "<P>Certain components  of this program are licensed under the GPL license, a copy of which can be found in the appropriate user manual." +
    "<P>This program includes icons designed by:" +
    "<BR><A HREF='http://www.ndesign-studio.com'>http://www.ndesign-studio.com</A>" +
    "<BR><A HREF='http://www.famfamfam.com/lab/icons/silk'>http://www.famfamfam.com/lab/icons/silk</A>" +
    "<BR><A HREF='http://www.oxygen-icons.org'>http://www.oxygen-icons.org</A>";


  public ActionAboutDialogFrameBradaVex(Frame owner)
  {
    super(owner, TextBundle.getString("00054")   ,NLS_TEXT);//$NON-NLS-1$
  }
  
  public ActionAboutDialogFrameBradaVex(Dialog owner)
  {
    super(owner, TextBundle.getString("00054")   ,NLS_TEXT);//$NON-NLS-1$
  }
}
