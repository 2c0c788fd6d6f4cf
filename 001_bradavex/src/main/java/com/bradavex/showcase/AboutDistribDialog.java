/*
 * Shows the contact text passed by the caller in a read-only, transparent text pane, with a button
 * that copies that same text to the system clipboard and a close button. The UI is built once in
 * the constructor; the close action and text pane are created lazily and reused, so the Enter key,
 * keyboard actions and the window close all share one action instance that disposes the dialog.
 */
package com.bradavex.showcase;

import com.bradavex.authority_collection.swing.ActionClose;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.GuiTools;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JTextPane;

/**
 *	Contact information dialog.
 */
public class AboutDistribDialog extends BasicDialog
{
	private Action actionClose;
	private JTextPane textPane;
	private String contactInfo;

	public AboutDistribDialog(Frame owner, String contactInfo)
	{
		super(owner);
		this.contactInfo = contactInfo;
		// contactInfo must be set before createUI, since the text pane reads it when first
		// created.
		createUI();
	}

	private void createUI()
	{
		setTitle("Contact Information");
		BxYScrollable scrollable = new BxYScrollable();
		add(scrollable);

		// The trailing glue keeps the pane left-aligned when the row is wider than it.
		scrollable.addAll(new BxX(getTextPane(), GuiTools.gapSmall(), Box.createHorizontalGlue()));

		BxX buttonsBox = new BxX();

		JButton buttonCopy = new JButton("Copy to Clipboard");
		buttonCopy.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				final Clipboard clipboard = getToolkit().getSystemClipboard();
				// The same object is both content and owner, so no separate owner callback is
				// needed.
				StringSelection data = new StringSelection(contactInfo);
				clipboard.setContents(data, data);
			}
		});
		buttonsBox.add(buttonCopy);

		buttonsBox.add(Box.createHorizontalGlue());

		Button buttonClose = new Button(getActionClose());
		buttonsBox.add(buttonClose);

		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(buttonsBox);

		getRootPane().setDefaultButton(buttonClose);
		attachKeyboardActions(getActionClose());
		attachWindowClosingAction(getActionClose());

		Dimension dim = getTextPane().getPreferredSize();
		// The pane is widened to at least 500 pixels before packing so short text does not give a
		// narrow dialog.
		if (dim.width < 500)
			dim.width = 500;
		getTextPane().setPreferredSize(dim);
		pack();

		// After packing, the window is grown to at least 570 by 210 pixels but never shrunk.
		int h = Math.max(210, getHeight());
		int w = Math.max(570, getWidth());
		setSize(w, h);

		setLocationRelativeTo(getOwner());
	}

	private Action getActionClose()
	{
		// Created on first use so that every caller gets the same action object.
		if (actionClose == null)
		{
			actionClose = new ActionClose()
			{
				public void action(Dialog owner)
				{
					dispose();
				}
			};
		}
		return actionClose;
	}

	private JTextPane getTextPane()
	{
		if (textPane == null)
		{
			textPane = new JTextPane();
			textPane.setText(contactInfo);
			textPane.setOpaque(false);
			textPane.setEditable(false);
		}
		return textPane;
	}
}
