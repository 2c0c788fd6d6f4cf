/*
 * Modal progress dialog that runs a Runnable on a background thread once the window opens. It
 * shows a status line, a live-output label, an auto-close check box and a foldable pane of
 * captured output. onStart starts capture and the worker thread. The worker hands back to the
 * event thread as onEnd for a normal return or as onError for any throwable, and onError finishes
 * by calling onEnd. Escape, the window close box and the Cancel and Close buttons all go through
 * close(), which can only request interruption while the job runs and disposes only after
 * jobCompleted is set.
 */
package com.bradavex.visualizer.dialogs;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.object.swing.splitpane.FoldSplitPane;
import com.bradavex.visualizer.object.swing.textpane.SystemTextPane;
import com.bradavex.visualizer.util.swing.Components;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class JobDialog extends JDialog {

	/**
	 * A job implementing this gets a Cancel button; interrupt() is only a request, and the dialog
	 * still waits for the job to return.
	 */
	public interface Interruptable {

		void interrupt();

	}

	private static final String PROGRESS_INFORMATION = TextBundle.getString("00030"); //$NON-NLS-1$
	private static final String CLOSE_THIS_DIALOG_BOX_WHEN_JOB_COMPLETES = TextBundle
			.getString("00031"); //$NON-NLS-1$

	private static final Dimension DIMENSION_ZERO = new Dimension(0, 0);

	private static final String CANCEL = TextBundle.getString("00024"); //$NON-NLS-1$

	public static final String TEXT_START = TextBundle.getString("00025"); //$NON-NLS-1$
	public static final String TEXT_END = TextBundle.getString("00026"); //$NON-NLS-1$
	public static final String TEXT_INTERRUPT = TextBundle.getString("00027"); //$NON-NLS-1$
	public static final String NLS_ERROR_MESSAGE = TextBundle.getString("00028"); //$NON-NLS-1$

	private static final String CLOSE = TextBundle.getString("00029"); //$NON-NLS-1$

	private static final Icon ICON_START = UIManager.getIcon("OptionPane.informationIcon"); //$NON-NLS-1$
	private static final Icon ICON_ERROR = UIManager.getIcon("OptionPane.errorIcon"); //$NON-NLS-1$
	private static final Icon ICON_INTERRUPT = UIManager.getIcon("OptionPane.warningIcon"); //$NON-NLS-1$
	/**
	 * The end icon is the same information icon the dialog starts with.
	 */
	private static final Icon ICON_END = ICON_START;

	public static final int MARGIN = 10;
	public static final int BUTTONS_GAP = 5;

	private FoldSplitPane splitPane;

	private Box buttonsBox;
	private JLabel labelIcon;
	private JCheckBox checkBox;
	private Box box;
	private JLabel labelMessage;
	private JButton cancelButton;
	private JButton closeButton;
	private DetailsButton detailsButton;
	private JScrollPane scrollPane;

	private JPanel topPanel;
	private JPanel bottomPanel;

	private MyLabel sytemOutLabel;
	private SystemTextPane systemTextPane;

	private Runnable runnable;
	/**
	 * jobCompleted decides whether close() may dispose; errorOrInterrupt stops onEnd from
	 * overwriting an error or interrupt message with the end text.
	 */
	private boolean jobCompleted = false;
	private boolean errorOrInterrupt = false;

	/**
	 * One action shared by Escape, Close and Cancel, all routed to close().
	 */
	private AbstractAction action;

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Dialog owner, Runnable runnable) {
		new JobDialog(owner, runnable).setVisible(true);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Frame owner, Runnable runnable) {
		new JobDialog(owner, runnable).setVisible(true);
	}

	/**
	 * Show/activate this modal dialog box.
	 */
	public static void show(Window owner, Runnable runnable) {
		// Any owner that is not a Dialog is cast to Frame, so the owner must be one of the two.
		if (owner instanceof Dialog) {
			show((Dialog) owner, runnable);
		} else {
			show((Frame) owner, runnable);
		}
	}

	public JobDialog(Dialog owner, Runnable runnable) {
		// super(owner) creates a non-modal dialog; init makes it modal.
		super(owner);
		this.runnable = runnable;
		init();
	}

	public JobDialog(Frame owner, Runnable runnable) {
		super(owner);
		this.runnable = runnable;
		init();
	}

	private void init() {
		final String ESCAPE_REQUEST = "ESCAPE_REQUEST"; //$NON-NLS-1$
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_REQUEST);
		action = new AbstractAction(ESCAPE_REQUEST) {

			public void actionPerformed(ActionEvent evt) {
				close();
			}

		};

		getRootPane().getActionMap().put(ESCAPE_REQUEST, action);

		// Only interruptable jobs get Cancel in the button box and as default button. close()
		// depends on this, because it casts runnable to Interruptable only while that button is
		// showing.
		if (runnable instanceof Interruptable) {
			getButtonsBox().add(Box.createHorizontalStrut(MARGIN / 2));
			getButtonsBox().add(getCancelButton());
			getRootPane().setDefaultButton(getCancelButton());
		}

		((JPanel) getContentPane()).setBorder(new EmptyBorder(0, MARGIN, 0, MARGIN));
		getContentPane().add(getSplitPane());

		// Cancel is created here even for jobs that cannot be cancelled, but then it is never
		// added to the box and never shows.
		Components.adjustX(new JButton[] { getDetailsButton(), getCloseButton(),
				getCancelButton() });

		// The details arrow follows the fold state, and the live-output label follows
		// PROPERTY_SYSTEM_OUT changes from the text pane.
		addToggleChangeListener((DetailsButton) getDetailsButton());
		getSystemTextPane().addPropertyChangeListener(
				"PROPERTY_SYSTEM_OUT", getSytemOutLabel()); //$NON-NLS-1$

		addWindowListener(new WindowAdapter() {

			@Override
			public void windowOpened(WindowEvent e) {
				// The job starts only once the window has opened.
				onStart();
			}

			public void windowClosing(WindowEvent e) {
				close();
			}

		});

		// Leaves closing to close(), so the close box cannot shut the window while the job runs.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setOpenCollapsed(true);
		setTitle(PROGRESS_INFORMATION);
		// With modality on, the static show methods block in setVisible until dispose.
		setModal(true);
		setSize(440, 185);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Repacks after toggling so the window resizes to the new preferred size.
	 */
	void toggle() {
		getSplitPane().toggle();
		pack();
	}

	private boolean isCollapsed() {
		return getSplitPane().isCollapsed();
	}

	private void setOpenCollapsed(boolean collapsed) {
		if (collapsed != isCollapsed()) {
			getSplitPane().toggle();
		}
	}

	private FoldSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new FoldSplitPane();
			splitPane.add(getTopPanel(), "top"); //$NON-NLS-1$
			splitPane.add(getBottomPanel(), "bottom"); //$NON-NLS-1$
			splitPane.setBorder(BorderFactory.createEmptyBorder());
			splitPane.setContinuousLayout(true);

		}
		return splitPane;
	}

	private void addToggleChangeListener(PropertyChangeListener changeListener) {
		getSplitPane().addPropertyChangeListener("PROPERTY_COLLAPSED", //$NON-NLS-1$
				changeListener);
	}

	private JLabel getLabelIcon() {
		if (labelIcon == null) {
			// onInterrupt and onError replace this icon.
			labelIcon = new JLabel(ICON_END);
			labelIcon.setPreferredSize(new Dimension(32, 32));
			labelIcon.setVerticalAlignment(SwingConstants.TOP);
		}
		return labelIcon;
	}

	/**
	 * Glue right-aligns the buttons. At first the box holds only Details; init appends Cancel for
	 * interruptable jobs, and onEnd swaps Cancel for Close.
	 */
	private Container getButtonsBox() {
		if (buttonsBox == null) {
			buttonsBox = Box.createHorizontalBox();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(getDetailsButton());
		}
		return buttonsBox;
	}

	private JButton getCloseButton() {
		if (closeButton == null) {
			closeButton = new JButton(CLOSE);
			// Because Close shares the escape action, it disposes only once the job is completed.
			closeButton.addActionListener(action);
		}
		return closeButton;
	}

	private JButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(CANCEL);
			cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// While the job runs, Cancel calls interrupt() through close() and then disables
			// itself.
			cancelButton.addActionListener(action);
		}
		return cancelButton;
	}

	JButton getDetailsButton() {
		if (detailsButton == null) {
			detailsButton = new DetailsButton();
			detailsButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JobDialog.this.toggle();
					((JButton) e.getSource()).requestFocus();
				}

			});
		}
		return detailsButton;
	}

	JCheckBox getCheckBox() {
		if (checkBox == null) {
			checkBox = new JCheckBox(CLOSE_THIS_DIALOG_BOX_WHEN_JOB_COMPLETES);
			// Selected by default, so a normal run closes the dialog. onError and onInterrupt hide
			// the box, which turns auto-close off.
			checkBox.setSelected(true);
			checkBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			checkBox.setMargin(new Insets(0, 0, 0, 0));
		}
		return checkBox;
	}

	private Box getBox() {
		if (box == null) {
			box = Box.createVerticalBox();
		}
		// An 18-pixel gap, then the status message, the live-output label and the check box,
		// separated by MARGIN gaps.
		box.add(Box.createVerticalStrut(18));
		box.add(getLabelMessage());
		box.add(Box.createVerticalStrut(MARGIN));
		box.add(getSytemOutLabel());
		box.add(Box.createVerticalStrut(MARGIN));
		box.add(getCheckBox());
		return box;
	}

	private JLabel getLabelMessage() {
		if (labelMessage == null) {
			labelMessage = new JLabel(TEXT_START + "..."); //$NON-NLS-1$
		}
		return labelMessage;
	}

	private JScrollPane getScrolPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// 140 pixels is the unfolded height of the output pane; the zero minimum lets the
			// split pane fold it away.
			scrollPane.setPreferredSize(new Dimension(0, 140));
			scrollPane.setMinimumSize(DIMENSION_ZERO);
			scrollPane.setViewportView(getSystemTextPane());
		}
		return scrollPane;
	}

	private JPanel getTopPanel() {
		if (topPanel == null) {
			topPanel = new JPanel(new BorderLayout(MARGIN, MARGIN));
			topPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
			topPanel.setMinimumSize(DIMENSION_ZERO);
			topPanel.add(getLabelIcon(), BorderLayout.WEST);
			topPanel.add(getBox());
			topPanel.add(getButtonsBox(), BorderLayout.SOUTH);
		}
		return topPanel;
	}

	private JPanel getBottomPanel() {
		if (bottomPanel == null) {
			bottomPanel = new JPanel(new BorderLayout());
			bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
			bottomPanel.setMinimumSize(DIMENSION_ZERO);
			bottomPanel.add(getScrolPane());
		}
		return bottomPanel;
	}

	private SystemTextPane getSystemTextPane() {
		if (systemTextPane == null) {
			systemTextPane = new SystemTextPane();
		}
		return systemTextPane;
	}

	MyLabel getSytemOutLabel() {
		if (sytemOutLabel == null) {
			sytemOutLabel = new MyLabel();
		}
		return sytemOutLabel;
	}

	/**
	 * Runs on the event thread after the job returns or at the end of onError. It calls release,
	 * marks the job completed, and keeps any error or interrupt message. It then replaces Cancel
	 * with Close and auto-closes only when the check box is still visible and selected. Example:
	 * in a normal run with the box ticked, close() now disposes, because jobCompleted was set just
	 * above.
	 */
	void onEnd() {
		getSystemTextPane().release();
		setJobCompleted(true);

		if (!isErrorOrInterrupt()) {
			getLabelIcon().setIcon(ICON_END);
			writeMessageToLabel(TEXT_END + "."); //$NON-NLS-1$
		}

		// isShowing is false for jobs without Cancel, so nothing is removed for them.
		if (getCancelButton().isShowing()) {
			getButtonsBox().remove(getCancelButton());
		}

		getButtonsBox().add(Box.createHorizontalStrut(MARGIN / 2));
		getButtonsBox().add(getCloseButton());
		getRootPane().setDefaultButton(getCloseButton());
		getDetailsButton().requestFocus();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Clears the live-output line now that the job is over.
		getSytemOutLabel().setText(null);

		// The check box is hidden after this first use. onError and onInterrupt hide it earlier,
		// so those paths never auto-close.
		if (getCheckBox().isVisible()) {
			if (getCheckBox().isSelected()) {
				close();
			}
			getCheckBox().setVisible(false);
		}
	}

	/**
	 * Called from close() while the job still runs. The job is not stopped here, so the later
	 * onEnd finds errorOrInterrupt set and keeps this message; the disabled Cancel blocks a second
	 * interrupt.
	 */
	private void onInterrupt() {
		getLabelIcon().setIcon(ICON_INTERRUPT);
		writeMessageToLabel(TEXT_INTERRUPT + "."); //$NON-NLS-1$
		getCheckBox().setVisible(false);
		getCancelButton().setEnabled(false);
	}

	/**
	 * Picks the message from the cause when there is one, else from the Error, using
	 * NLS_ERROR_MESSAGE when it is null. Because onStart wraps other throwables, a job throwing
	 * IllegalStateException("bad") arrives here with it as the cause and shows "bad". A blank
	 * message leaves the earlier label text.
	 */
	void onError(Error error) {
		getCheckBox().setVisible(false);
		getLabelIcon().setIcon(ICON_ERROR);

		String string;
		Throwable throwable = error.getCause();

		if (throwable == null) {
			string = error.getMessage() == null ? NLS_ERROR_MESSAGE : error.getMessage();
		} else {
			string = throwable.getLocalizedMessage() == null ? NLS_ERROR_MESSAGE
					: throwable.getMessage();
		}

		writeMessageToLabel(string);

		// Unfolds the output pane so the captured output is visible alongside the error.
		if (isCollapsed()) {
			toggle();
		}

		onEnd();
	}

	void onStart() {
		// capture is called before the worker starts; release is called in onEnd after it
		// finishes.
		getSystemTextPane().capture();

		// Anything thrown by the job goes to onError; a normal return goes to onEnd. Both go through
		// invokeLater so the UI changes run on the event thread.
		new Thread(runnable) {

			@Override
			public void run() {
				try {
					// super.run() runs the Runnable passed to the Thread constructor.
					super.run();
				} catch (final Throwable t) {
					// Errors pass through unchanged; anything else is wrapped, so onError handles
					// one type and finds the original as the cause.
					final Error e = t instanceof Error ? (Error) t : new Error(t);
					SwingUtilities.invokeLater(new Runnable() {

						public void run() {
							// Set before onError so the onEnd it calls keeps the error icon and
							// message.
							setErrorOrInterrupt(true);
							onError(e);
						}

					});
					// Skips the normal-completion path, since onError already calls onEnd.
					return;
				}

				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						onEnd();
					}

				});
			}

		}.start();
	}

	/**
	 * Null or blank text leaves the label unchanged.
	 */
	private void writeMessageToLabel(String text) {
		if (text == null || text.trim().length() == 0) {
			return;
		}
		getLabelMessage().setText(text);
	}

	/**
	 * The flags are read and written only through synchronized methods, so every thread sees the
	 * latest value.
	 */
	private synchronized boolean isJobCompleted() {
		return jobCompleted;
	}

	synchronized void setJobCompleted(boolean completed) {
		this.jobCompleted = completed;
	}

	private synchronized boolean isErrorOrInterrupt() {
		return errorOrInterrupt;
	}

	synchronized void setErrorOrInterrupt(boolean errorOrInterrupt) {
		this.errorOrInterrupt = errorOrInterrupt;
	}

	/**
	 * Before completion, only a showing, enabled Cancel lets this call interrupt(). Otherwise it
	 * returns without disposing, so Escape and the close box do nothing. After onEnd sets
	 * jobCompleted, every path disposes.
	 */
	void close() {
		if (!isJobCompleted()) {
			if (getCancelButton().isShowing() && getCancelButton().isEnabled()) {
				((Interruptable) runnable).interrupt();
				setErrorOrInterrupt(true);
				onInterrupt();
			}
			return;
		}
		dispose();
	}

}
