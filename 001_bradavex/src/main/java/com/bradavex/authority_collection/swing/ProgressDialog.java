/*
 * Modal dialog that shows an indeterminate progress bar while a Callable runs on a background
 * thread started when the dialog is shown. When the call returns, the worker disposes the dialog
 * on the event thread. If the call throws, the worker prints the stack trace, disposes the dialog
 * and shows an ErrorDialog with the exception message to the owner. Closing the window or pressing
 * Escape does something only when the callable implements Interruptable; after the user confirms,
 * interrupt() is called and the dialog is disposed.
 */
package com.bradavex.authority_collection.swing;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ProgressDialog extends JDialog {
	/**
	 * Escape with no modifiers, bound in createUI to the same cancel confirmation as closing the
	 * window.
	 */
	private static final KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	private String taskDescription;
	private Callable<Object> callable;
	private Thread thread;

	/*
	 * Interface definition for a callback to be invoked when a Job is canceled.
	 */
	public interface Interruptable {
		/**
		 * Called on the event thread after the user confirms; the dialog is disposed right after,
		 * without waiting for the task to stop.
		 */
		public void interrupt();
	}

	/**
	 * Does not return until the dialog is disposed, because the dialog is modal and
	 * setVisible(true) both starts the task and shows it.
	 */
	public static void show(Frame owner, Callable callable, String taskDescription) {
		new ProgressDialog(owner, callable, taskDescription).setVisible(true);
	}

	public static void show(Dialog owner, Callable callable, String taskDescription) {
		new ProgressDialog(owner, callable, taskDescription).setVisible(true);
	}

	private ProgressDialog(Dialog dialog, Callable callable, String taskDescription) {
		super(dialog, true);
		this.callable = callable;
		this.taskDescription = taskDescription;
		createUI();
	}

	private ProgressDialog(Frame frame, Callable callable, String taskDescription) {
		super(frame, true);
		this.callable = callable;
		this.taskDescription = taskDescription;
		createUI();
	}

	private void createUI() {
		final JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(true);

		Box box = Box.createVerticalBox();
		box.setBorder(new EmptyBorder(20, 20, 20, 20));
		getContentPane().add(box);
		box.add(progressBar);
		box.add(Box.createVerticalStrut(10));
		box.add(new JLabel(taskDescription + "..."));

		// Closing is handled only by the listener below, so the user cannot dismiss the dialog
		// while a callable that is not Interruptable is running.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setTitle(TextBundleAI.getString("0022"));
		setResizable(false);
		pack();

		// Runs after pack() so the final size is known when centering on the owner.
		setLocationRelativeTo(getOwner());

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (callable instanceof Interruptable) {
					confirmExit();
				}
			}
		});

		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (callable instanceof Interruptable) {
					confirmExit();
				}
			}
		}, ESCAPE_STROKE, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/*
	 * @see java.awt.Dialog#setVisible(boolean)
	 */
	public void setVisible(boolean vis) {
		if (!vis) {
			super.setVisible(vis);
		} else {
			thread = new Thread() {
				public void run() {
					try {
						callable.call();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								// Dispose is posted with invokeLater so that it runs on the event
								// thread rather than the worker thread.
								dispose();
							}
						});
					} catch (final Exception e) {
						e.printStackTrace();
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								dispose();

								// Any owner that is not a Dialog is cast to Frame, matching the
								// two constructors.
								if (getOwner() instanceof Dialog) {
									ErrorDialog.show((Dialog) getOwner(), e.getMessage());
								} else {
									ErrorDialog.show((Frame) getOwner(), e.getMessage());
								}
							}
						});
					}
				}
			};
			// Started before super.setVisible, because that modal call blocks this thread until
			// the dialog is disposed.
			thread.start();

			super.setVisible(vis);
		}
	}

	private void confirmExit() {
		final Object[] options = {"OK", "Cancel"}; // TODO: NLS
		int result = JOptionPane.showOptionDialog(this,
				"Are you sure you want to cancel the job?",
				"Confirm", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options,
				options[0]);
		// Choosing Cancel, or closing the option dialog, leaves the job running and the progress
		// dialog open.
		if (result == JOptionPane.OK_OPTION) {
			((Interruptable) callable).interrupt();
			dispose();
		}
	}

}
