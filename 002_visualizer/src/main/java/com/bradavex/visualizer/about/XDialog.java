/*
 * Base dialog adding two global static flags; when debug is on, every title gets the runtime class
 * name appended.
 */
package com.bradavex.visualizer.about;

import com.bradavex.visualizer.y.BasicDialog;

import java.awt.Dialog;
import java.awt.Frame;

public class XDialog extends BasicDialog
{
	/**
	 * Only stored and returned by the static accessors below.
	 */
	private static boolean screenShot;
  private static boolean debug;

  public XDialog(Dialog owner)
  {
    super(owner);
    init();
  }
  
  public XDialog(Dialog owner, String title)
  {
    super(owner, title);
    init();
  }
  
  public XDialog(Frame owner, String title)
  {
    super(owner, title);
    init();
  }
  
  public XDialog(Frame owner)
  {
    super(owner);
    init();
  }

  private void init()
  {  
  }
  
	public static boolean isScreenShot() {
		return screenShot;
	}

	public static void setScreenShot(boolean screenShot) {
		XDialog.screenShot = screenShot;
	}

	public static void setDebug(boolean debug) {
		XDialog.debug = debug;
	}

	public void setTitle(String title)
	{
    // getClass() gives the runtime subclass, so a debug title "Settings" becomes "Settings <" plus
    // that class's full name plus ">".
    super.setTitle(debug ? title + " <" + getClass().getName() + ">" : title);
  }
}
