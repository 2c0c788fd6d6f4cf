/*
 * Modal-style about window showing HTML text between a title image and a Close button. The text
 * pane's size is estimated from the markup rather than measured after layout, and the dialog is
 * then packed and centred on its parent.
 */
package com.bradavex.visualizer.about;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.util.swing.Windows;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionFinish;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import org.apache.commons.lang.StringUtils;

public class HTMLDialog extends JDialog
{
  private static final long serialVersionUID = -5276251422733939773L;

  private static final String CLOSE = TextBundle.getString("00057")   ;//$NON-NLS-1$

  public HTMLDialog(Frame owner, String text)
  {
	super(owner);	  
    init(text);
  }
  
  public HTMLDialog(Dialog owner, String text)
  {
	super(owner);	  
    init(text);
  }
  
  private void init(String text)
  {
    // Overrides getValue so the button shows the localized close label for NAME, while every other
    // key comes from ActionFinish.
    Action actionClose = new ActionFinish()
    {
      public void actionPerformed(ActionEvent e)
      {
        HTMLDialog.this.dispose();
      }
      
      public Object getValue(String key)
      {
        if (key.equals(Action.NAME))
        {
          return CLOSE;
        }
        return super.getValue(key);
      }
    };
    
    JPanel panel = new JPanel(new BorderLayout(5, 5));
    Components.setInsets(panel, new Insets(10, 10, 10, 10));
    
    Button buttonFinish = new Button(actionClose);

    JComponent buttonsBox = new BxX();
    buttonsBox.add(Box.createHorizontalGlue());
    buttonsBox.add(buttonFinish);
    
    Windows.setClosing(this, true);
    Windows.setCloseButton(buttonFinish);
    // Makes Enter trigger the close button.
    this.getRootPane().setDefaultButton(buttonFinish);
    
    ImageIcon image = new ImageIcon(getClass().getResource("/com/bradavex/visualizer/images/titleTrans.gif"));
    JLabel label = new JLabel(image);
    panel.add(label,BorderLayout.NORTH);
    panel.add(buttonsBox,BorderLayout.SOUTH);
    this.add(panel);
    
    JTextPane textPane = GuiTools.crtText(text);
    // Counts P and BR tags case-insensitively; upper-casing with Locale.US keeps the match
    // independent of the default locale's case rules.
    int t = StringUtils.countMatches(text.toUpperCase(Locale.US),"<P>");
    t += StringUtils.countMatches(text.toUpperCase(Locale.US),"<BR>");
    
    
    // estimate the text height from the line breaks and the wrapped width of the text
    Font myFont = textPane.getFont();
    // An empty anonymous subclass is enough here, since only the font's string bounds are needed.
    FontMetrics fontMetrics = new FontMetrics(myFont) {};
    Rectangle2D boundsOfString = fontMetrics.getStringBounds(text, textPane.getGraphics());
    int width = (int)boundsOfString.getWidth();
    int height = (int)boundsOfString.getHeight();
    // The width is fixed to the title image. The height is the line breaks times the line height,
    // plus the whole text width, markup included, divided by the image width to count wrapped
    // lines. For example, t=10, line height 15, text width 3000 and image width 300 give 150 + 150
    // = 300.
    textPane.setPreferredSize(new Dimension(image.getIconWidth(),t*height + (height*width)/image.getIconWidth()));
    panel.add(textPane);
    this.pack();
    setLocationRelativeTo(getParent());
  }
}
