package com.bradavex.authority_collection.swing;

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
 * 
 * This class provides utilities methods for setting the position and size 
 * of top-level swing windows (frames and/or dialogs) 
 * 
 */
public final class Windows {

	/**
	 * Returns the usable size of the screen the window is on, excluding screen insets.
	 *
	 */
	public static Dimension getDesktopSize(Window window) {
		// Screen bounds minus insets. A 1920x1080 screen with a 40 px bottom inset gives
		// 1920x1040.
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		Rectangle rect = gc.getBounds();

		int scWidth = rect.width - (insets.left + insets.right);
		int scHeight = rect.height - (insets.top + insets.bottom);

		return new Dimension(scWidth, scHeight);
	}

	/**
	 * Sizes the window such that it is as big as the user's screen.
	 *
	 */
	public static void setSizeToDesktop(Window window) {
		// Same computation as getDesktopSize. Only the size changes and the location is left as it
		// is.
		GraphicsConfiguration gc = window.getGraphicsConfiguration();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		Rectangle rect = gc.getBounds();

		int scWidth = rect.width - (insets.left + insets.right);
		int scHeight = rect.height - (insets.top + insets.bottom);

		window.setSize(scWidth, scHeight);
	}

	/**
	 * Set component to receive focus upon window display.
	 *
	 * @param window
	 * @param component
	 */
	public static void setFocusOnOpen(final Window window, final JComponent component) {
		window.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				component.requestFocus();
				// The listener removes itself, so focus is requested only on the first open.
				window.removeWindowListener(this);
			}
		});
	}

	/**
	 * Sizes individual JFrame or JDialog.
	 *
	 * @param window
	 * @param dim
	 */
	public static void setSize(Window window, Dimension dim) {
		// Null means pack. A zero in one dimension keeps the packed size for that axis: (600, 0)
		// packs, then sets the width to 600. If both are zero, the window is not resized before
		// clamping.
		if (dim == null) {
			window.pack();
		} else if (dim.height != 0 && dim.width != 0) {
			window.setSize(dim);
			window.validate();
		} else if (dim.height == 0 && dim.width != 0) {
			window.pack();
			int h = window.getSize().height;
			window.setSize(new Dimension(dim.width, h));
		} else if (dim.height != 0 && dim.width == 0) {
			window.pack();
			int w = window.getSize().width;
			window.setSize(new Dimension(w, dim.height));
		}

		// Be sure the window can be seen
		int height = (int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getHeight();
		// The clamp uses the full default screen size, not the insets-adjusted desktop.
		if (height < window.getHeight()) {
			window.setSize(window.getWidth(), height);
		}

		int width = (int) java.awt.Toolkit.getDefaultToolkit().getScreenSize().getWidth();
		if (width < window.getWidth()) {
			window.setSize(width, window.getHeight());
		}
	}

	/**
	 * Blocks/unblocks content pane.
	 *
	 * @param window
	 * @param state
	 */
	public static void setBlocking(final Window window, final boolean state) {
		// Windows that are neither JFrame nor JDialog are ignored.
		if (window instanceof JFrame) {
			setBlocking((JFrame) window, state);
		} else if (window instanceof JDialog) {
			setBlocking((JDialog) window, state);
		}
	}

	/**
	 * Blocks/unblocks content pane.
	 *
	 * @param frame
	 * @param state
	 */
	public static void setBlocking(final JFrame frame, final boolean state) {
		// Waiting cursor
		frame.setCursor(Cursor.getPredefinedCursor(state ?
				Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));

		// Each call installs a new transparent glass pane in place of the current one. When it is
		// visible it covers the content pane.
		JPanel glassPane = new JPanel();
		glassPane.setOpaque(false);
		frame.setGlassPane(glassPane);
		glassPane.setVisible(state);

		if (state) {
			glassPane.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					event.consume();
				}
			});

			// An empty mouse listener still makes the glass pane receive mouse events, so clicks
			// do not reach the components beneath it.
			glassPane.addMouseListener(new MouseAdapter() {
			});

			// Focus traversal loops back to the glass pane, keeping keyboard focus off the blocked
			// content.
			glassPane.setNextFocusableComponent(glassPane);
			glassPane.requestFocus();
		}
	}

	/**
	 * Blocks/unblocks content pane.
	 *
	 * @param dialog
	 * @param state
	 */
	public static void setBlocking(final JDialog dialog, final boolean state) {
		// Handle escape 
		setEscaping(dialog, !state);

		// Waiting cursor
		dialog.setCursor(Cursor.getPredefinedCursor(state ?
				Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));

		// Escape was disabled above while blocked. The rest mirrors the JFrame version.
		JPanel glassPane = new JPanel();
		glassPane.setOpaque(false);
		dialog.setGlassPane(glassPane);
		glassPane.setVisible(state);

		if (state) {
			glassPane.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent event) {
					event.consume();
				}
			});

			glassPane.addMouseListener(new MouseAdapter() {
			});

			glassPane.setNextFocusableComponent(glassPane);
			glassPane.requestFocus();
		}
	}

	/**
	 * Registering the same keystroke again replaces the earlier Escape binding instead of adding a
	 * second one.
	 */
	private static void setEscaping(final JDialog dialog, boolean state) {
		final KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		if (state) {
			dialog.getRootPane().registerKeyboardAction(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dialog.dispose();
				}
			},
			ESCAPE_STROKE,
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {
			dialog.getRootPane().unregisterKeyboardAction(ESCAPE_STROKE);
		}
	}

	/**
	 * Sets close operation on JDialog or JFrame.
	 */
	public static void setClosing(final Window window, boolean closing) {
		if (window instanceof JFrame) {
			setClosing((JFrame) window, closing);
		} else if (window instanceof JDialog) {
			setClosing((JDialog) window, closing);
		}
	}

	/**
	 * Sets close operation on JFrame.
	 *
	 * @param frame
	 * @param closing
	 */
	public static void setClosing(final JFrame frame, boolean closing) {
		frame.setDefaultCloseOperation(closing ? JFrame.DISPOSE_ON_CLOSE : JFrame.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Sets close operation on JDialog.
	 *
	 * @param dialog
	 * @param closing
	 */
	public static void setClosing(final JDialog dialog, boolean closing) {
		dialog.setDefaultCloseOperation(closing ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
		// Escape-to-dispose is kept in step with the close operation.
		setEscaping(dialog, closing);
	}

	/**
	 * Establishes an <tt>ActionListener</tt> for a <tt>JButton</tt> that
	 * has become a "close button". When the button is clicked the window
	 * that contains it is disposed.
	 *
	 * @param button
	 */
	public static void setCloseButton(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window window = SwingUtilities.windowForComponent(button);
				window.dispose();
			}
		});
	}

	public static void centerWindowOnScreen(final Window window) {
		Dimension dim = window.getToolkit().getScreenSize();
		double height = window.getSize().getHeight();
		double width = window.getSize().getWidth();
		// Centers on the full screen size and uses the current size, so size the window first. A
		// 1920x1080 screen and an 800x600 window give (560, 240).
		window.setLocation((int) ((dim.width / 2) - (width / 2)), // XPosition
				(int) ((dim.height / 2) - (height / 2))); // YPosition
	}

	/*
	 * Creates a modal dialog owned by the given window, if it is a Dialog or Frame.
	 */
	public static JDialog createModalDialog(Window parentWindow) {
		JDialog dialog;
		// With a null or any other Window, the dialog has no owner.
		if (parentWindow instanceof Dialog) {
			dialog = new JDialog((Dialog) parentWindow);
		} else if (parentWindow instanceof Frame) {
			dialog = new JDialog((Frame) parentWindow);
		} else {
			dialog = new JDialog();
		}
		dialog.setModal(true);
		return dialog;
	}

	/*
	 * Ratios are percentages of the desktop size.
	 */
	public static void sizeRelativeToDesktop(Window window, int widthRatio, int heightRatio) {
		Dimension dim = getDesktopSize(window);
		// Multiplying before dividing keeps integer precision. A 1920x1040 desktop at 80 and 50
		// gives 1536x520.
		window.setSize(dim.width * widthRatio / 100, dim.height * heightRatio / 100);
	}

	public static void sizeWidthRelativeToDesktop(Window window, int widthRatio) {
		Dimension dim = getDesktopSize(window);
		// The current height is kept.
		window.setSize(dim.width * widthRatio / 100, window.getHeight());
	}
}
