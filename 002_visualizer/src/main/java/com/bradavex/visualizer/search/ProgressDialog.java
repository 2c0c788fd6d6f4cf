/*
 * Runs a Callable on a background thread while a modal dialog shows an indeterminate progress bar
 * and the task description. Both static show methods build the dialog and call setVisible(true);
 * because the dialog is modal, that call blocks the caller until the worker thread disposes it.
 * When the callable returns, the dialog is disposed on the event thread. When it throws, the stack
 * trace is printed, the dialog is disposed and an ErrorDialog with the exception message is opened
 * against the same owner.
 */
package com.bradavex.visualizer.search;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.dialogs.ErrorDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("rawtypes")
public class ProgressDialog extends JDialog {
	private static final String NLS_PROGRESS = TextBundle.getString("00171");

	/**
	 * Returns only after the callable has finished or failed, since the modal dialog blocks until
	 * the worker disposes it.
	 */
	public static void show(Frame owner, Callable callable, String taskDescription) {
		new ProgressDialog(owner, callable, taskDescription).setVisible(true);
	}

	public static void show(Dialog owner, Callable callable, String taskDescription) {
		new ProgressDialog(owner, callable, taskDescription).setVisible(true);
	}

	/**
	 * The raw Callable passed in is stored as Callable<Object>, which is what the unchecked
	 * warnings on the constructors cover.
	 */
	private Callable<Object> callable;
	private String taskDescription;

	@SuppressWarnings("unchecked")
	private ProgressDialog(Dialog dialog, Callable callable, String taskDescription) {
		super(dialog, true);
		this.callable = callable;
		this.taskDescription = taskDescription;
		createUI();
	}

	@SuppressWarnings("unchecked")
	private ProgressDialog(Frame frame, Callable callable, String taskDescription) {
		super(frame, true);
		this.callable = callable;
		this.taskDescription = taskDescription;
		createUI();
	}

	/**
	 * The bar is indeterminate because the callable reports no progress; the label shows the
	 * description with "..." appended.
	 */
	private void createUI() {
		JProgressBar progressBar = new JProgressBar(0, 100);
		progressBar.setIndeterminate(true);

		Box box = Box.createVerticalBox();
		box.setBorder(new EmptyBorder(20, 20, 20, 20));
		getContentPane().add(box);

		box.add(progressBar);
		box.add(Box.createVerticalStrut(10));
		box.add(new JLabel(taskDescription + "..."));

		// The close box is ignored, so the dialog can only go away through the dispose calls made
		// by the worker thread.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		setTitle(NLS_PROGRESS);
		setResizable(false);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Hiding just hides; showing first starts the worker that runs the callable and then makes the
	 * modal dialog visible.
	 */
	@Override
	public void setVisible(boolean b) {
		if (!b) {
			super.setVisible(b);
			return;
		}

		// The thread must be started before super.setVisible(true), because that call blocks until
		// the dialog is disposed and the work would never begin otherwise.
		new Thread() {
			@Override
			public void run() {
				try {
					callable.call();
					// Disposal is posted to the event dispatch thread because Swing components
					// must not be changed from the worker thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							dispose();
						}
					});
				} catch (Exception e1) {
					e1.printStackTrace();
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							dispose();
							// The owner's runtime type picks the ErrorDialog overload, matching
							// whichever constructor created this dialog.
							if (getOwner() instanceof Dialog) {
								ErrorDialog.show((Dialog) getOwner(), e1, e1.getMessage());
							} else {
								ErrorDialog.show((Frame) getOwner(), e1, e1.getMessage());
							}
						}
					});
				}
			}
		}.start();

		super.setVisible(b);
	}
}
