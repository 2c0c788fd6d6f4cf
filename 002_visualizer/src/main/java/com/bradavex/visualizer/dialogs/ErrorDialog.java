/*
 * Modal error dialog that shows a throwable's message beside the look-and-feel error icon, with
 * its printed stack trace in a foldable lower pane. The constructors build the layout through
 * init, then setThrowable fills the top text from the throwable or its cause and the bottom text
 * from printStackTrace. The three-argument forms then overwrite the top text. The details button
 * stays hidden until bottom text arrives; clicking it folds or unfolds the split pane, repacks,
 * and flips its arrow. Close or Escape disposes the dialog.
 */
package com.bradavex.visualizer.dialogs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.object.swing.splitpane.FoldSplitPane;
import com.bradavex.visualizer.util.swing.Components;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class ErrorDialog extends EscapeDialog {

	private static final String CLOSE = TextBundle.getString("00057"); //$NON-NLS-1$

	private static final Icon UI_MANAGER_OPTION_PANE_ERROR = UIManager.getIcon("OptionPane.errorIcon"); //$NON-NLS-1$

	private static final int MARGIN = 10;

	private JTextArea textAreaTop;
	private JTextArea textAreaBottom;

	private JScrollPane scrollPaneTop;
	private JScrollPane scrollPaneBottom;

	private FoldSplitPane splitPane;

	private JButton closeButton;

	private DetailsButton detailsButton;

	private JPanel panel;

	private Box buttonsBox;

	private JLabel label;

	public ErrorDialog(Dialog owner, Throwable throwable) {
		super(owner, "Error"); //$NON-NLS-1$
		init();
		setThrowable(throwable);
	}

	public ErrorDialog(Frame owner, Throwable throwable) {
		super(owner, "Error"); //$NON-NLS-1$
		init();
		setThrowable(throwable);
	}

	/**
	 * The given message replaces the top text taken from the throwable; the stack trace below is
	 * kept.
	 */
	public ErrorDialog(Dialog owner, Throwable throwable, String message) {
		this(owner, throwable);
		setTopMessage(message);
	}

	public ErrorDialog(Frame owner, Throwable throwable, String message) {
		this(owner, throwable);
		setTopMessage(message);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Dialog owner, Throwable throwable) {
		// setVisible blocks on this modal dialog until Close or Escape disposes it.
		new ErrorDialog(owner, throwable).setVisible(true);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Frame owner, Throwable throwable) {
		new ErrorDialog(owner, throwable).setVisible(true);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Dialog owner, Throwable throwable, String message) {
		new ErrorDialog(owner, throwable, message).setVisible(true);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Frame owner, Throwable throwable, String message) {
		new ErrorDialog(owner, throwable, message).setVisible(true);
	}

	/**
	 * Uses the cause's message when there is a cause, otherwise the throwable's own, and falls
	 * back to "Unknown Error." when that is null. For example, new RuntimeException("wrapper", new
	 * IOException("disk full")) shows "disk full", not "wrapper".
	 */
	private void setThrowable(Throwable throwable) {
		Throwable t = throwable.getCause();

		String string = null;
		if (t == null) {
			string = throwable.getMessage() == null ? "Unknown Error." : throwable
					.getMessage();
		} else {
			string = t.getLocalizedMessage() == null ? "Unknown Error." : t //$NON-NLS-1$
					.getMessage();
		}

		setTopMessage(string);

		// Prints the whole trace, including any cause chain, into memory to become the details
		// text.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(baos);
		throwable.printStackTrace(ps);

		setBottomMessage(baos.toString());
	}

	private void setTopMessage(String text) {
		getTextAreaTop().setText(text);
		// Caret at 0 keeps long text scrolled to its start.
		getTextAreaTop().setCaretPosition(0);
	}

	private void setBottomMessage(String text) {
		// Null or blank details leave the details button hidden, so the fold is never opened onto
		// an empty pane.
		if (text == null || text.trim().length() == 0) {
			return;
		}

		getDetailsButton().setVisible(true);
		getDetailsButton().requestFocus();
		getTextAreaBottom().setText(text);
		getTextAreaBottom().setCaretPosition(0);
	}

	private JButton getDetailsButton() {
		if (detailsButton == null) {
			detailsButton = new DetailsButton();
			// Toggles the fold, then hands focus back to the button after the repack.
			detailsButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					ErrorDialog.this.toggle();
					((JButton) e.getSource()).requestFocus();
				}

			});
			// Stays hidden until setBottomMessage receives non-blank text.
			detailsButton.setVisible(false);
		}
		return detailsButton;
	}

	private JTextArea getTextAreaTop() {
		if (textAreaTop == null) {
			textAreaTop = new JTextArea();
			textAreaTop.setEditable(false);
			// The message wraps at word boundaries; the stack-trace area does not wrap, so long
			// trace lines scroll sideways.
			textAreaTop.setLineWrap(true);
			textAreaTop.setWrapStyleWord(true);
			textAreaTop.setMargin(new Insets(0, 4, 0, 4));
			textAreaTop.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
		return textAreaTop;
	}

	private JTextArea getTextAreaBottom() {
		if (textAreaBottom == null) {
			textAreaBottom = new JTextArea();
			textAreaBottom.setEditable(false);
			textAreaBottom.setMargin(new Insets(0, 4, 0, 4));
			textAreaBottom.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
		return textAreaBottom;
	}

	private JScrollPane getScrollPaneBottom() {
		if (scrollPaneBottom == null) {
			scrollPaneBottom = new JScrollPane(getTextAreaBottom());
			// Zero preferred width leaves the width to the top panel; 150 pixels is the height the
			// details pane asks for when unfolded, which pack honours in toggle.
			getScrollPaneBottom().setPreferredSize(new Dimension(0, 150));
		}
		return scrollPaneBottom;
	}

	private JScrollPane getScrollPaneTop() {
		if (scrollPaneTop == null) {
			scrollPaneTop = new JScrollPane(getTextAreaTop());
		}
		return scrollPaneTop;
	}

	/**
	 * Repacks after toggling so the window grows or shrinks to the new preferred size instead of
	 * squeezing the other pane.
	 */
	void toggle() {
		getSplitPane().toggle();
		pack();
	}

	private FoldSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new FoldSplitPane();
			// Registered when the split pane is first created, so every PROPERTY_COLLAPSED change
			// it fires, including one from setOpenCollapsed in init, updates the button's arrow.
			getSplitPane().addPropertyChangeListener("PROPERTY_COLLAPSED", //$NON-NLS-1$
					(DetailsButton) getDetailsButton());
		}
		return splitPane;
	}

	private void init() {
		((JPanel) getContentPane()).setBorder(BorderFactory.createEmptyBorder(0, MARGIN,
				0, MARGIN));
		getContentPane().add(getSplitPane());

		Components.adjustX(new JButton[] { getDetailsButton(), getCloseButton() });

		getRootPane().setDefaultButton(getCloseButton());

		// Starts folded, showing only the message and buttons until details are requested.
		setOpenCollapsed(true);

		JPanel topPanel = new JPanel(new BorderLayout());
		JPanel bottomPanel = new JPanel(new BorderLayout());

		topPanel.add(getPanel());
		bottomPanel.add(getScrollPaneBottom());

		getSplitPane().add(topPanel, "top"); //$NON-NLS-1$
		getSplitPane().add(bottomPanel, "bottom"); //$NON-NLS-1$
		getSplitPane().setBorder(BorderFactory.createEmptyBorder());
		getSplitPane().setContinuousLayout(true);
		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

		// Zero minimum sizes let the split pane shrink either panel fully.
		Dimension d = new Dimension(0, 0);
		topPanel.setMinimumSize(d);
		bottomPanel.setMinimumSize(d);

		// Replaces the EscapeDialog default of 470x530 and fixed size, then re-centres because the
		// size changed after the base class centred it.
		setSize(440, 185);
		setResizable(true);
		setLocationRelativeTo(getOwner());
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton(CLOSE);
			getCloseButton().addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					dispose();
				}

			});
		}
		return closeButton;
	}

	/**
	 * Glue pushes the buttons to the right edge, with 5-pixel struts before and between the
	 * details and close buttons.
	 */
	private Container getButtonsBox() {
		if (buttonsBox == null) {
			buttonsBox = new Box(BoxLayout.X_AXIS);
			buttonsBox.add(Box.createGlue());
			getButtonsBox().add(Box.createHorizontalStrut(MARGIN / 2));
			getButtonsBox().add(getDetailsButton());
			getButtonsBox().add(Box.createHorizontalStrut(MARGIN / 2));
			getButtonsBox().add(getCloseButton());
		}
		return buttonsBox;
	}

	/**
	 * Toggles only when the current state differs, so asking for the state already in place
	 * changes nothing.
	 */
	private void setOpenCollapsed(boolean collapsed) {
		if (collapsed != getSplitPane().isCollapsed()) {
			getSplitPane().toggle();
		}
	}

	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel(new BorderLayout(MARGIN, MARGIN));
		}
		panel.add(getLabel(), BorderLayout.WEST);
		panel.add(getScrollPaneTop());
		panel.add(getButtonsBox(), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * The 32x32 preferred size reserves the icon column, and top alignment keeps the icon at the
	 * top of it.
	 */
	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel(UI_MANAGER_OPTION_PANE_ERROR);
			label.setPreferredSize(new Dimension(32, 32));
			label.setVerticalAlignment(SwingConstants.TOP);
		}
		return label;
	}

}
