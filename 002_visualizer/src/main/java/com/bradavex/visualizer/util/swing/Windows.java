package com.bradavex.visualizer.util.swing;

import com.bradavex.visualizer.eclipse.EclipseBlocker;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Static helpers that size, block, close and place Swing windows; each method acts only on the
 * window or component passed in.
 */
public final class Windows {

	/**
	 * Returns the size of the desktop area within which <code>window</code> resides.
	 */
	public static Dimension getDesktopSize(Window window) {
		// The desktop area is the bounds of the screen the window is on, less that screen's
		// insets; a 1920x1080 screen with a 40 px bottom inset gives 1920x1040.
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		Rectangle rect = gc.getBounds();
		int scWidth = rect.width - (insets.left + insets.right);
		int scHeight = rect.height - (insets.top + insets.bottom);
		return new Dimension(scWidth, scHeight);
	}

	/**
	 * Adjusts <code>window</code> size to the size of the desktop within which it resides
	 */
	public static void setSizeToDesktop(Window window) {
		// Same area as getDesktopSize, applied with setSize, so the window's location is left as
		// it was.
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		Rectangle rect = gc.getBounds();
		int scWidth = rect.width - (insets.left + insets.right);
		int scHeight = rect.height - (insets.top + insets.bottom);

		window.setSize(scWidth, scHeight);
	}

	/**
	 * Arrange that, when <code>window</code> opens, <code>component</code> gains focus.
	 */
	public static void setFocusOnOpen(final Window window, final JComponent component) {
		// The listener removes itself on first open, so focus is requested once and later
		// reopenings keep whatever focus they get.
		window.addWindowListener(new WindowAdapter() {

			public void windowOpened(WindowEvent e) {
				component.requestFocus();
				window.removeWindowListener(this);
			}
		});
	}

	/**
	 * Sizes <code>window</code> to <code>dimension</code>; a zero width or height is taken
	 * from the packed size, and <code>null</code> just packs the window.
	 */
	@SuppressWarnings("deprecation")
	public static void setSize(Window window, Dimension dimension) {
		// If both width and height are zero, no branch runs and the current size is kept before
		// the screen clamp below.
		if (dimension == null) {
			window.pack();
		} else if (0 != dimension.height && 0 != dimension.width) {
			window.setSize(dimension);
			window.validate();
		} else if (0 == dimension.height && 0 != dimension.width) {
			window.pack();
			int h = window.getSize().height;
			window.setSize(new Dimension(dimension.width, h));
		} else if (0 != dimension.height && 0 == dimension.width) {
			window.pack();
			int w = window.getSize().width;
			window.setSize(new Dimension(w, dimension.height));
		}
		
		// Check that dialog is contained within the screen size
		int height = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight());
		// The clamp uses the toolkit's default screen size, not the inset-reduced desktop area the
		// other methods use.
		if (height < window.getHeight()) {
			window.setSize(window.getWidth(), height);
		}
		int width = (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth());
		if (width< window.getWidth()) {
			window.setSize(width, window.getHeight());
		}
	}

	/**
	 * Arrange that, when <code>window</code> is current, it behave as a modal dialog; it should
	 * prevent user interaction with the owner.
	 */
	public static void setBlocking(Window window, boolean blocking) {
		// Use the class name to check if window is an eclipse EmbeddedFrame
		if (window.getClass().getName().contains("EmbeddedFrame")) {
				// An embedded frame is blocked by disabling the frame itself and showing the
				// EclipseBlocker; windows that are neither embedded frames, JFrames nor JDialogs
				// are left unchanged.
				window.setEnabled(!blocking);
				EclipseBlocker.setVisible(blocking);
		}
		else if (window instanceof JFrame)
			setBlocking((JFrame)window, blocking);
		else if (window instanceof JDialog)
			setBlocking((JDialog)window, blocking);
	}

	/**
	 * Arrange that, when <code>frame</code> is current, it behaves as a modal dialog; it should
	 * prevent user interaction with the owner.
	 */
	public static void setBlocking(JFrame frame, boolean blocking) {
		// Show the hourglass
		frame.setCursor(Cursor.getPredefinedCursor(blocking ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));

		// Put up the "no event pass here" sign
		JPanel glassPane = new JPanel();
		// Transparent, so the owner's content stays visible beneath it. Each call installs a new
		// glass pane, so unblocking drops the listeners added while blocking.
		glassPane.setOpaque(false);
		frame.setGlassPane(glassPane);
		glassPane.setVisible(blocking);

		// Catch all keyboard strokes and consume them
		if (blocking) {
			// A mouse listener, even an empty one, makes the glass pane the target of mouse
			// events, so clicks never reach the components under it.
			glassPane.addKeyListener(new KeyAdapter() {
	
				public void keyPressed(KeyEvent e) {
					e.consume();
				}
			});
			// Catch all mouse clicks and do nothing with them
			glassPane.addMouseListener(new MouseAdapter() {});
	
			// Keep the focus on the glass pane
			glassPane.setNextFocusableComponent(glassPane);
			// Keeping focus on the glass pane sends key presses to the listener that consumes
			// them.
			glassPane.requestFocus();
		}
	}

	/**
	 * Arrange that, when <code>dialog</code> is current, it behave as a modal dialog; it should
	 * prevent user interaction with the owner.
	 */
	public static void setBlocking(JDialog dialog, boolean blocking) {
		// Escape disposal is removed while blocking and registered again on unblocking.
		setEscaping(dialog, !blocking);

		// Show the hourglass
		dialog.setCursor(Cursor.getPredefinedCursor(blocking ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));

		// Put up the "no event pass here" sign
		JPanel glassPane = new JPanel();
		glassPane.setOpaque(false);
		dialog.setGlassPane(glassPane);
		glassPane.setVisible(blocking);

		// Catch all keyboard strokes and consume them
		if (blocking) {
			glassPane.addKeyListener(new KeyAdapter() {
	
				public void keyPressed(KeyEvent e) {
					e.consume();
				}
			});
			// Catch all mouse clicks and do nothing with them
			glassPane.addMouseListener(new MouseAdapter() {});
	
			// Keep the focus on the glass pane
			glassPane.setNextFocusableComponent(glassPane);
			glassPane.requestFocus();
		}
	}

	/**
	 * The binding sits on the root pane for the whole focused window; Escape disposes the dialog
	 * rather than hiding it.
	 */
	private static void setEscaping(final JDialog dialog, boolean enabled) {
		KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		if (enabled) {
			dialog.getRootPane().registerKeyboardAction(new ActionListener() {
	
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			}, ESCAPE_STROKE, JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {
			dialog.getRootPane().unregisterKeyboardAction(ESCAPE_STROKE);
		}
	}

	/**
	 * Set <code>window</code> so that, when the user "closes" it, it will be irretrievably 
	 * disposed of unless <code>closing</code> is <code>false</code>.
	 */
	public static void setClosing(Window window, boolean closing) {
		// Windows other than JFrame and JDialog are left unchanged.
		if (window instanceof JFrame)
			setClosing((JFrame)window, closing);
		else  if (window instanceof JDialog)
			setClosing((JDialog)window, closing);
	}

	/**
	 * Set <code>frame</code> so that, when the user "closes" it, it will be irretrievably 
	 * disposed of unless <code>closing</code> is <code>false</code>.
	 */
	public static void setClosing(JFrame frame, boolean closing) {
		// With DO_NOTHING_ON_CLOSE, a close request only reaches the frame's window listeners.
		frame.setDefaultCloseOperation(closing ? JFrame.DISPOSE_ON_CLOSE : JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Set <code>dialog</code> so that, when the user "closes" it, it will be irretrievably 
	 * disposed of unless <code>closing</code> is <code>false</code>.
	 */
	public static void setClosing(JDialog dialog, boolean closing) {
		dialog.setDefaultCloseOperation(closing ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
		// Escape follows the same rule as the close box: it disposes only when closing is true.
		setEscaping(dialog, closing);
	}

	/**
	 * Set <code>button</code> so that, when the user clicks it, its top level window will 
	 * be irretrievably disposed of.
	 */
	public static void setCloseButton(JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is looked up on each click, so the button may be placed into its
				// window after this call.
				Window window = SwingUtilities.windowForComponent(button);
				window.dispose();
			}
		});
	}
	
	/**
	 * Center <code>window</code> in the screen
	 * 
	 * @param window to set screen location
	 */
	public static void centerWindowOnScreen(Window window) {
		Dimension dim = window.getToolkit().getScreenSize();
		double height = window.getSize().getHeight();
		double width = window.getSize().getWidth();
		// Ignores screen insets. For a 1920x1080 screen and an 800x600 window the location is
		// (960-400, 540-300) = (560, 240).
		window.setLocation((int)((double) (dim.width / 2) - width / 2.0), 
				(int)((double) (dim.height / 2) - height / 2.0));
	}
	
	/**
	 * The owner's type picks the JDialog constructor; any other window, or null, yields an
	 * ownerless dialog.
	 */
	public static JDialog createModalDialog(Window parentWindow) {
		JDialog dialog;
		if (parentWindow instanceof Dialog)
			dialog = new JDialog((Dialog) parentWindow);
		else if (parentWindow instanceof Frame)
			dialog = new JDialog((Frame) parentWindow);
		else
			dialog = new JDialog();
		// Being modal, setVisible(true) on the result does not return until the dialog is hidden.
		dialog.setModal(true);
		return dialog;
	}

	/**
	 * Ratios are percentages of the desktop area; 50 and 75 on a 1920x1040 desktop give 960x780.
	 * Multiplying before dividing keeps integer precision.
	 */
	public static void sizeRelativeToDesktop(Window window, int widthRatio, int heightRatio) {
		Dimension dim = getDesktopSize(window);
		window.setSize(dim.width * widthRatio / 100, dim.height * heightRatio / 100);
	}

	/**
	 * Only the width changes; the current height is kept.
	 */
	public static void sizeWidthRelativeToDesktop(Window window, int widthRatio) {
		Dimension dim = getDesktopSize(window);
		window.setSize(dim.width * widthRatio / 100, window.getHeight());
	}
}
