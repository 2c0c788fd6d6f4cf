/*
 * Static helpers that build and size small Swing parts for the box-based panels: equal-width
 * components, top-aligned icons, label-like HTML text with clickable links, separators, padded
 * titled borders, rigid gaps, and a height estimate for wrapped HTML text.
 */
package com.bradavex.visualizer.y;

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

public class GuiTools {
	
	private GuiTools() {
		// Not for instantiation.
	}
	
	/**
	 * Gives all components the largest preferred width among them, each keeping its own preferred
	 * height; widths 60, 90 and 75 all become 90. With no components nothing changes.
	 */
	public static void adjust(JComponent...components) {
		// Width based on max width
		int size = 0;
		
		// Get max width
		for (JComponent component : components) {
			int width = component.getPreferredSize().width;
			if (width > size) 
				size = width;
		}
		
		// Set width
		for (JComponent component : components) {
			Dimension dimension = new Dimension(size,component.getPreferredSize().height);
			component.setPreferredSize(dimension);
			component.setMinimumSize(dimension);
		}
	}
	
	public static Component crtIcon(Icon icon) {
		// The glue below the label takes the spare height, so the icon stays at the top of the
		// column.
		return 	new BxY(new JLabel(icon), Box.createVerticalGlue());
	}
	
	public static JTextPane crtText(String text) {
		JTextPane textPane = new JTextPane();
		textPane.setEditorKit(new HTMLEditorKit());
		Font font = UIManager.getFont("Label.font");
		// The DIV style copies the look-and-feel label font; a plain 12-point Dialog font yields
		// font-family:'Dialog';font-size:12; so the text matches ordinary labels. The text itself
		// is inserted as HTML.
		String fontFamily = new StringBuilder("font-family:'").append(font.getFamily()).append("';").toString();
		String fontSize = new StringBuilder("font-size:").append(font.getSize()).append(";").toString();
		String fontWeight = font.isBold() ? "font-weight:bold;" : "";
		String fontStyle = font.isItalic() ? "font-style:italic;" : "";
		String html = new StringBuilder("<DIV STYLE=\"").append(fontFamily).append(fontSize).append(fontWeight).append(fontStyle).append("\">").append(text).append("</DIV>").toString();
		textPane.setText(html);	
		// Not focusable, not editable and transparent, so the pane reads as a label rather than an
		// input field.
		textPane.setFocusable (false);
		textPane.setEditable (false);
		textPane.setOpaque(false);
		textPane.setBorder(new EmptyBorder(0, 0, 1, 0));
		textPane.setCaretPosition(0);
		
		// Make link look like link
		textPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent evt) {
				final JTextPane pane = (JTextPane) evt.getSource();
				// Hand cursor over a link and default cursor off it; activating a link shows a
				// wait cursor while the browser is asked to open it, then restores the hand.
				if (evt.getEventType() == HyperlinkEvent.EventType.ENTERED)
					pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
				else if (evt.getEventType() == HyperlinkEvent.EventType.EXITED)
					pane.setCursor(Cursor.getDefaultCursor());
				else if (evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					if (evt.getURL() != null) {
						pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						try {
							// Opens the link in the system browser; a link that cannot be opened is
							// printed.
							Desktop.getDesktop().browse(evt.getURL().toURI());
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						}
					}
				}
			}
		});			
		return textPane;
	}

	public static Component crtSeparator() {
		Component component = new JSeparator();
		// Capping the maximum height at the preferred height keeps a vertical box from stretching
		// the separator into a tall band, while its width can still grow.
		component.setMaximumSize(new Dimension(component.getMaximumSize().width, component.getPreferredSize().height));
		return component;
	}

	public static Border crtBorder(String text) {
		return new TitledBorder(text) {
			@Override public Insets  getBorderInsets(Component c) {
				Insets insets = super.getBorderInsets(c);
				final int MARGIN_LR = 2;
				final int MARGIN_TB = 5;
				// Adds 5 pixels above and below and 2 on each side to the titled border's own
				// insets.
				return new Insets(insets.top+MARGIN_TB, insets.left+MARGIN_LR, insets.bottom+MARGIN_TB, insets.right+MARGIN_LR);
			}
		};
	}
	
	public static Border crtBorder(Component container, JComponent component) {
		return new ComponentTitledBorder(container, component);
	}
	
	public static Component gapSmall() {
		int GAP_SMALL = 5;
		// Square rigid areas work as spacing along either box axis: 5 by 5 here and 20 by 20 in
		// gapLarge.
		return Box.createRigidArea(new Dimension(GAP_SMALL, GAP_SMALL));
	}
	
	public static Component gapLarge() {
		int GAP_LARGE = 20;
		return Box.createRigidArea(new Dimension(GAP_LARGE, GAP_LARGE));
	}
	
	/**
	 * Compute height for <code>textPane</code> given 
	 * that <code>rawText</code> is to be laid out in at most
	 * <code>width</code> pixels.
	 */
	public static int computeTextPaneHeight(JTextPane textPane, String rawText, int width) {
		String text = String.format("<HTML><BODY style=\"width:%dpx\">%s", width, rawText);
		textPane.setText(text);
		int height = textPane.getPreferredSize().height;
		// Clearing the text after measuring leaves the pane empty, so the caller must set its own
		// content afterwards.
		textPane.setText(null);
		return height;
	}
}
