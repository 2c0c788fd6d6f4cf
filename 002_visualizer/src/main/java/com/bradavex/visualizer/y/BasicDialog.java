/*
 * Dialog base whose content pane is a lazily built vertical box with a 10-pixel margin, sized to
 * 60% by 80% of the desktop and placed relative to its owner. The owner constructors make it
 * modal. Closing is left to an Action wired through attachWindowClosingAction, and further actions
 * are bound to their accelerator keys across the whole dialog.
 */
package com.bradavex.visualizer.y;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

public abstract class BasicDialog extends JDialog {
	
	private static final int MARGIN = 10;
	private JComponent mainPanel;

	public BasicDialog() {
		init();
	}

	protected BasicDialog(Frame owner, String title) {
		this(owner);
		setTitle(title);
	}
	
	protected BasicDialog(Dialog owner, String title) {
		this(owner);
		setTitle(title);
	}
	
	protected BasicDialog(Frame owner) {
		super(owner, true);
		init();
	}
	
	protected BasicDialog(Dialog owner) {
		super(owner, true);
		init();
	}
	
	private void init() {
		// The window's close control does nothing by itself; the dialog closes only through an
		// action attached with attachWindowClosingAction.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		// Installs the lazily created box as the real content pane, so later add calls and
		// setEnabled reach the same panel.
		setContentPane(getContentPane());
		
		WindowUtils.setSizeRelativeToDesktop(this,60,80);
		setLocationRelativeTo(getOwner());
	}
	
	@Override 
	public Container getContentPane() {
		if (mainPanel == null) {
			mainPanel = new BxY();
			mainPanel.setBorder(new EmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
		}
		return mainPanel;
	}
	
	public void attachWindowClosingAction(final Action action) {
		addWindowListener(new WindowAdapter() {
			@Override public void windowClosing(WindowEvent e) {
				// A disabled action leaves the dialog open; the event carries the action's
				// ACTION_COMMAND_KEY value as its command.
				if (action.isEnabled())
					action.actionPerformed(new ActionEvent(BasicDialog.this, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.ACTION_COMMAND_KEY)));
			}
		});
	}
	
	public void attachKeyboardActions(Action... actions) {
		for (Action action : actions) {
			registerKeyboardAction(action);
		}
	}
	
	private void registerKeyboardAction(Action action) {
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The action's class name is the ActionMap key, so two actions of the same class share one
		// key and the later registration replaces the earlier one.
		Object dummy = action.getClass().getName();
		inputMap.put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), dummy);
		getRootPane().getActionMap().put(dummy, action);
	}
	
	public void setDefaultButton(JButton button) {
		getRootPane().setDefaultButton(button);
	}
	
	public void addAll(Component...components) {
		for (Component component : components) {
			add(component);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only direct children of the content pane are switched; deeper components follow only if
		// their parent passes the call on, as Bx does.
		for (int i = 0; i < getContentPane().getComponentCount(); i++) {
			getContentPane().getComponent(i).setEnabled(enabled);
		}
	}
}
