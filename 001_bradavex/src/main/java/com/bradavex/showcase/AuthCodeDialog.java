/*
 * Lets the user enter an authorization code and stores it as the expiry setting in the
 * application's configuration. The field starts with the given code, trimmed and selected, and an
 * optional status message is shown in red beside the buttons; any edit to the text clears that
 * message. OK stores and saves the configuration, confirms or reports the error, and closes either
 * way, while Cancel, Escape-style keyboard actions and the window close only dispose. The two
 * constructors differ only in the type of owner window.
 */
package com.bradavex.showcase;

import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionOK;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.LimitStringNoSpaces;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *	Authorization code dialog.
 */
public class AuthCodeDialog extends BasicDialog
{
	private Action actionOK;
	private Action actionCancel;
	private JTextField textField;
	/**
	 * Initial message shown in red; null leaves the status label empty.
	 */
	private String status;
	/**
	 * Initial text of the field; may be null, giving an empty field.
	 */
	private String code;
	private JLabel labelStatus;

	public AuthCodeDialog(Frame owner, String status, String code)
	{
		super(owner);

		this.status = status;
		this.code = code;
		createUI();
	}

	public AuthCodeDialog(Dialog owner, String status, String code)
	{
		super(owner);

		this.status = status;
		this.code = code;
		createUI();
	}

	private void createUI()
	{
		setTitle(TextBundleAI.getString("00110"));
		BxYScrollable scrollable = new BxYScrollable();
		add(scrollable);

		textField = new JTextField();
		// The custom document is installed before the text is set, so the initial code passes
		// through the same length and content rules as typed input.
		textField.setDocument(new LimitStringNoSpaces(100));
		textField.setText(code == null ? null : code.trim());
		// Selecting everything lets typed input replace the pre-filled code.
		textField.selectAll();
		// Any insert, remove or attribute change clears the status, so an old message does not
		// remain once the user edits the code.
		textField.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void removeUpdate(DocumentEvent e)
			{
				setStatus("");
			}

			@Override
			public void insertUpdate(DocumentEvent e)
			{
				setStatus("");
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
				setStatus("");
			}
		});

		JLabel jLabel1 = new JLabel(TextBundleAI.getString("00118"));
		JLabel jLabel2 = new JLabel(TextBundleAI.getString("00110") + ": ");

		scrollable.add(new BxX(jLabel1, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapLarge());
		scrollable.add(new BxX(jLabel2, GuiTools.gapSmall(), textField, Box.createHorizontalGlue()));
		scrollable.add(GuiTools.gapSmall());

		BxX buttonsBox = new BxX();
		labelStatus = new JLabel();
		// setStatus needs labelStatus, so it can only run after the label is created above.
		if (status != null)
			setStatus(status);
		buttonsBox.addAll(labelStatus, GuiTools.gapSmall(), Box.createHorizontalGlue());

		Button buttonOK = new Button(getActionOK());
		buttonsBox.add(buttonOK);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(new Button(getActionCancel()));

		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(buttonsBox);

		// Enter runs OK, while the cancel action is bound to keyboard shortcuts and the window
		// close.
		getRootPane().setDefaultButton(buttonOK);
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		pack();

		// After packing, the window is grown to at least 570 by 210 pixels but never shrunk.
		int h = Math.max(210, getHeight());
		int w = Math.max(570, getWidth());
		setSize(w, h);

		setLocationRelativeTo(getOwner());
	}

	private Action getActionOK()
	{
		if (actionOK == null)
		{
			actionOK = new ActionOK()
			{
				public void action(Dialog owner)
				{
					try
					{
						// The raw field text is passed unchanged; if setExpire or saveProperties
						// throws, the catch shows the error and no confirmation appears.
						Configurations.setExpire(textField.getText());
						
						Configurations.saveProperties();
						JOptionPane.showMessageDialog(AuthCodeDialog.this, TextBundleAI.getString("00117"));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ErrorDialog.show(AuthCodeDialog.this, e.getMessage());
					}
					// Runs on success and on failure, so the dialog always closes after OK.
					dispose();
				}
			};
		}
		return actionOK;
	}

	private Action getActionCancel()
	{
		if (actionCancel == null)
		{
			actionCancel = new ActionCancel()
			{
				public void action(Dialog owner)
				{
					dispose();
				}
			};
		}
		return actionCancel;
	}

	private void setStatus(String status)
	{
		// The text is wrapped in HTML so Swing renders it in red; an empty string leaves the label
		// visually blank.
		labelStatus.setText(String.format("<HTML><font color='red'>%s</font></HTML>", status));
	}
}
