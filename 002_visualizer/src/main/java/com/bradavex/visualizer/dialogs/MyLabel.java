/*
 * Label that never holds null or empty text and follows a bound String property through property
 * change events.
 */
package com.bradavex.visualizer.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

public class MyLabel extends JLabel implements PropertyChangeListener
{
  public MyLabel()
  {
    super();
    setText(" ");
  }

  @Override
  public void setText(String text)
  {
    // Non-empty whitespace-only text is ignored, so the label keeps its previous text.
    if (StringUtils.isNotEmpty(text) && StringUtils.isWhitespace(text))
      return;
    if (text == null || text.equals(""))
    {
      // Null and empty text both become a single space, which keeps the label non-empty.
      text = " ";
    }
    super.setText(text);
    return;
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
    final String text = (String) evt.getNewValue();
    // The update is queued with invokeLater so the text changes on the Swing event thread.
    SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          setText(text);
        }
      });
  }
}
