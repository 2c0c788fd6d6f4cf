/*
 * Sizes a window to given percentages of the usable area of its screen, the screen bounds minus
 * insets such as taskbars; with a 1920 by 1040 usable area, 60 and 80 give 1152 by 832.
 */
package com.bradavex.visualizer.y;

import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtils{

	  public static void setSizeRelativeToDesktop(Window win, int wSize, int hSize){ 
		  GraphicsConfiguration gc = win.getGraphicsConfiguration();
		  Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		  Rectangle rect = gc.getBounds();
		  int scWidth = rect.width - (insets.left + insets.right);
		  int scHeight = rect.height - (insets.top + insets.bottom);
		  win.setSize(wSize * scWidth/100, hSize * scHeight/100);
	  }
}
