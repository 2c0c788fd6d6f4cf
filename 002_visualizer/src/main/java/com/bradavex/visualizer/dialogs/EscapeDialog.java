/*
 * Modal JDialog base that disposes itself when Escape is pressed. Each constructor creates the
 * dialog modal, and init gives it a fixed 470x530 size, centres it on its owner and binds Escape
 * to an action calling dispose(). Subclasses such as ErrorDialog change the size afterwards.
 */
package com.bradavex.visualizer.dialogs;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class EscapeDialog extends JDialog {

	public EscapeDialog(Dialog owner) {
		super(owner, true);
		init();
	}

	public EscapeDialog(Dialog owner, String title) {
		this(owner);
		setTitle(title);
		init();
	}

	public EscapeDialog(Frame owner) {
		super(owner, true);
		init();
	}

	public EscapeDialog(Frame owner, String title) {
		this(owner);
		setTitle(title);
		init();
	}

	private void init() {
		@SuppressWarnings("serial")
		AbstractAction action = new AbstractAction() {

			public void actionPerformed(ActionEvent evt) {
				dispose();
			}

		};

		setSize(470, 530);
		setResizable(false);
		setLocationRelativeTo(getOwner());

		String ACTION_MAP_KEY_ESCAPE = "ACTION_MAP_KEY_ESCAPE"; //$NON-NLS-1$
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work whichever child holds the focus.
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				ACTION_MAP_KEY_ESCAPE);
		getRootPane().getActionMap().put(ACTION_MAP_KEY_ESCAPE, action);
	}

}
