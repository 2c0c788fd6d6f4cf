/*
 * Shows an error message next to the look-and-feel error icon, with a button that copies the
 * message to the system clipboard and a button that closes the dialog. The static show methods
 * build the dialog for a frame or dialog owner and make it visible. createUI lays out the icon,
 * message and buttons, then packs the dialog and places it relative to its owner. The actions and
 * buttons are created on first use and cached, so the button, the keyboard binding and window
 * closing all share the same close action.
 */
package com.bradavex.authority_collection.swing;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class ErrorDialog extends BasicDialog
{
	private JComponent buttonsBox;
	private JButton buttonFinish;
	private Action actionFinish;
	private Action actionCopy;
	private String message;

	public static void show(Frame owner, String message)
	{
		new ErrorDialog(owner, message).setVisible(true);
	}

	public static void show(Dialog owner, String message)
	{
		new ErrorDialog(owner, message).setVisible(true);
	}

	private ErrorDialog(Dialog owner, String message)
	{
		super(owner);
		this.message = message;
		createUI();
	}

	private ErrorDialog(Frame owner, String message)
	{
		super(owner);
		this.message = message;
		createUI();
	}

	private void createUI()
	{
		setTitle(TextBundleAI.getString("0024"));
		setResizable(false);

		BxY bxY = new BxY(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), Box.createVerticalGlue());

		// The message sits in an HTML body 500 pixels wide, so long text wraps onto several lines
		// instead of widening the dialog; any HTML inside the message is rendered as markup.
		BxY bxY2 = new BxY(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", message)),
				Box.createVerticalGlue());

		add(new BxX(bxY, GuiTools.gapSmall(), bxY2));
		add(GuiTools.gapLarge());
		add(getButtonsBox());

		attachKeyboardActions(getActionFinish());
		attachWindowClosingAction(getActionFinish());
		// getButtonFinish returns the cached button already placed in the buttons box, so the
		// default button is the visible Close button.
		setDefaultButton(getButtonFinish());

		pack();
		setLocationRelativeTo(getOwner());
	}

	private JComponent getButtonsBox()
	{
		if (buttonsBox == null)
		{
			buttonsBox = new BxX();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(new Button(getActionCopy()));
			buttonsBox.add(GuiTools.gapSmall());
			buttonsBox.add(getButtonFinish());
		}
		return buttonsBox;
	}

	protected JButton getButtonFinish()
	{
		if (buttonFinish == null)
		{
			buttonFinish = new Button(getActionFinish());
		}
		return buttonFinish;
	}

	protected Action getActionFinish()
	{
		if (actionFinish == null)
		{
			actionFinish = new ActionFinish()
			{
				@Override
				public Object getValue(String key)
				{
					// Only the NAME lookup is replaced, which fixes the button label; every other
					// key is answered by ActionFinish.
					if (Action.NAME.equals(key))
					{
						return "Close";
					}
					else
					{
						return super.getValue(key);
					}
				}

				@Override
				public void action(Dialog owner)
				{
					dispose();
				}
			};
		}
		return actionFinish;
	}

	protected Action getActionCopy()
	{
		if (actionCopy == null)
		{
			actionCopy = new BasicAction()
			{
				@Override
				public Object getValue(String key)
				{
					// The label comes from the text bundle, while the close label is a fixed
					// string.
					if (Action.NAME.equals(key))
					{
						return TextBundleAI.getString("0025");
					}
					else
					{
						return super.getValue(key);
					}
				}

				@Override
				public void action(Dialog owner)
				{
					// Copy the message to the clipboard
					Clipboard clipboard = getToolkit().getSystemClipboard();
					StringSelection data = new StringSelection(message);
					// The selection also serves as the clipboard owner, and StringSelection
					// ignores lost-ownership notices.
					clipboard.setContents(data, data);
				}
			};
		}
		return actionCopy;
	}

}
