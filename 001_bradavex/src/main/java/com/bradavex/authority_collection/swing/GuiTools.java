package com.bradavex.authority_collection.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Static helpers that give dialogs consistent widths, spacing, borders and text.
 */
public class GuiTools
{
	private static final int MARGIN_TB = 5;
	private static final int MARGIN_LR = 2;
	private static final int GAP_SMALL = 5;
	private static final int GAP_LARGE = 20;

	// Doesn't allow instances
	private GuiTools()
	{
	}

	/**
	 * Arrangement of the components in the parameter list to have the same width (preferred and minimum). The width of
	 * the maximum will be set to all the list
	 */
	public static void adjust(JComponent... components)
	{

		// Find the width of the component widest
		int size = 0;

		// An empty argument list does nothing. For widths 80 and 120, both components become 120
		// wide and keep their own heights.
		for (JComponent component : components)
		{
			int width = component.getPreferredSize().width;
			if (width > size)
			{
				size = width;
			}
		}

		// Adjusting the width of all components according to the widest component
		for (JComponent component : components)
		{
			// Only preferred and minimum sizes are set, so a layout may still stretch a component
			// up to its maximum size.
			Dimension dimension = new Dimension(size, component.getPreferredSize().height);
			component.setPreferredSize(dimension);
			component.setMinimumSize(dimension);
		}
	}

	/**
	 * Creates the component that contains the icon on top
	 */
	public static Component crtIcon(Icon icon)
	{
		return new BxY(new JLabel(icon), Box.createVerticalGlue());
	}

	/**
	 * Making a given string to the GUI component
	 * <p>
	 * Note: Any component created using the function does not receive focus
	 */
	public static JTextPane crtText(String text)
	{
		JTextPane textPane = new JTextPane();
		textPane.setEditorKit(new HTMLEditorKit());

		// used by default to display the components text
		Font font = UIManager.getFont("Label.font");

		// Create styles to be added to the HTML Text
		String fontFamily = new StringBuilder("font-family:'").append(font.getFamily()).append("';").toString();
		// Uses the Label.font size with no unit: a size of 12 gives "font-size:12;".
		String fontSize = new StringBuilder("font-size:").append(font.getSize()).append(";").toString();
		String fontWeight = font.isBold() ? "font-weight:bold;" : "";
		String fontStyle = font.isItalic() ? "font-style:italic;" : "";

		// The text is inserted as HTML, so it may carry markup, including the links handled below.
		String html = new StringBuilder("<DIV STYLE=\"").append(fontFamily).append(fontSize).append(fontWeight)
				.append(fontStyle).append("\">").append(text).append("</DIV>").toString();

		textPane.setText(html);
		textPane.setFocusable(false);
		textPane.setEditable(false);
		textPane.setOpaque(false);
		textPane.setBorder(new EmptyBorder(0, 0, 1, 0));

		// Moves the caret to the start, so a pane inside a scroll pane shows the top of its text.
		textPane.setCaretPosition(0);

		textPane.addHyperlinkListener(new HyperlinkListener()
		{
			@Override
			public void hyperlinkUpdate(HyperlinkEvent evt)
			{
				// handling a click on a hyperlink
				JTextPane pane = (JTextPane) evt.getSource();
				if (evt.getEventType() == HyperlinkEvent.EventType.ENTERED)
				{
					// mouse cursor enters the link: Set cursor shape type of hand
					pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				}
				else if (evt.getEventType() == HyperlinkEvent.EventType.EXITED)
				{
					// Mouse cursor exits link: restore the default cursor
					pane.setCursor(Cursor.getDefaultCursor());
				}
				else if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				{
					// Click on the link: open the link using the default browser
					if (evt.getURL() != null)
					{
						// The wait cursor is shown while the link is opened and then restored.
						pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

						try
						{
							Desktop.getDesktop().browse(evt.getURL().toURI());
						}
						catch (Exception e)
						{
							e.printStackTrace();
							// A link that cannot be opened is printed.
						}
						finally
						{
							pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						}
					}
				}
			}
		});

		return textPane;
	}

	// Horizontal separator line
	public static Component crtSeparator()
	{
		// forcing the separator line to fill the dialog horizontally without growing vertically
		JSeparator separator = new JSeparator();

		Dimension maxSize = separator.getMaximumSize();
		Dimension prefSize = separator.getPreferredSize();
		// Keeps the maximum width but caps the height at the preferred height, so the line never
		// grows taller.
		separator.setMaximumSize(new Dimension(maxSize.width, prefSize.height));

		return separator;
	}

	public static Border crtBorder(String text)
	{
		TitledBorder titledBorder = new TitledBorder(text)
		{

			@Override
			public Insets getBorderInsets(Component c)
			{
				Insets insets = super.getBorderInsets(c);
				// Insets of 20,5,5,5 become 25,7,10,7.
				return new Insets(insets.top + MARGIN_TB, insets.left + MARGIN_LR, insets.bottom + MARGIN_TB,
						insets.right + MARGIN_LR);
			}
		};

		return titledBorder;
	}

	/**
	 * Returns a fixed-size spacer for the small gaps between components
	 */
	public static Component gapSmall()
	{
		// Rigid in both directions, so the same spacer works in horizontal and vertical boxes.
		return Box.createRigidArea(new Dimension(GAP_SMALL, GAP_SMALL));
	}

	/**
	 * Returns a fixed-size spacer for the larger gaps between components
	 */
	public static Component gapLarge()
	{
		return Box.createRigidArea(new Dimension(GAP_LARGE, GAP_LARGE));
	}

}
