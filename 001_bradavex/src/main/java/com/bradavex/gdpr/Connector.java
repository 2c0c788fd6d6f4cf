/*
 * Shows a modal dialog that asks for a system name, user ID, password and an SSL choice, and opens
 * a JDBC connection from them. prompt builds the dialog for the given owner window. init lays it
 * out with the fields prefilled from the parameters array, and setVisible blocks until the dialog
 * is disposed. The OK action runs connect, which validates the fields and then makes the
 * connection inside a ProgressDialog; the dialog closes only once connection is set. Cancel or
 * closing the window disposes it with connection still null, so prompt returns null.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionOK;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog that asks for system, user and password and opens a JDBC connection
 * to the system.
 */
public class Connector extends BasicDialog
	{
	static private final String NLS_PASSWORD = TextBundleAI.getString("0031");
	static private final String NLS_USER = TextBundleAI.getString("0032");
	static private final String NLS_SYSTEM = TextBundleAI.getString("0033");
	static private final String NLS_USE_SSL = TextBundleAI.getString("0034");
	static private final String NLS_CONNECT_TO_SYSTEM = TextBundleAI.getString("0035");
	static private final String NLS_INFORMATION = TextBundleAI.getString("0036");
	static private final String NLS_PASSWORD_IS_BLANK = TextBundleAI.getString("0037");
	static private final String NLS_USER_ID_IS_BLANK = TextBundleAI.getString("0038");
	static private final String NLS_SYSTEM_NAME_IS_BLANK = TextBundleAI.getString("0039");
	/**
	 * Filled in connect() in order: system, and "true" or "false" for secure.
	 */
	static private final String URL_AS00 = "jdbc:as400:%s;naming=system;prompt=false;errors=full;date format=iso;translate binary=true;secure=%s";
	private JButton buttonOK;
	private Action actionOK;
	private Action actionCancel;
	private JComponent buttonsBox;
	private BxYScrollable scrollableBox;
	private JTextField systemField;
	private JTextField userField;
	private JPasswordField passwordField;
	/**
	 * Set by the callable in connect(); it stays null until a connection is made, and prompt
	 * returns it as is.
	 */
	private Connection connection;
	private JCheckBox checkBoxSSL;
	/**
	 * Optional prefill values in the order system, user, password; on success, index 0 also
	 * receives the system name that was entered.
	 */
	private String[] parameters;

	private Connector()
		{}

	public Connector(Frame parent)
		{
		super(parent);
		}

	private Connector(Dialog parent)
		{
		super(parent);
		}

	private void init(String[] parameters)
		{
		// A window close is routed through attachWindowClosingAction below, which runs the cancel
		// action instead of the default close.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE); // has user-controlled closing
		this.parameters = parameters;
		setTitle(NLS_CONNECT_TO_SYSTEM);
		setModal(true);
		add(getScrollableBox());
		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(getButtonsBox());
		setLocationRelativeTo(getOwner());
		// Enter in any field triggers OK.
		getRootPane().setDefaultButton(getButtonOK());
		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());
		pack();
		// Grows the packed size by 150 by 50 pixels; the second setLocationRelativeTo re-centres
		// the dialog on its owner for the new size.
		setSize(getWidth() + 150, getHeight() + 50);
		setLocationRelativeTo(getOwner());
		}

	protected JButton getButtonOK()
		{
		if(buttonOK == null)
			{
			buttonOK = new Button(getActionOK());
			}
		return buttonOK;
		}

	private Action getActionOK()
		{
		if(actionOK == null)
			{
			actionOK = new ActionOK()
				{
				@Override
				public void action(Dialog dialog)
					{
					connect();
					// If connect() returns with connection still null, because a field was blank
					// or no connection was made, the dialog stays open for another attempt.
					if(connection != null)
						{
						dispose();
						}
					}
				};
			}
		return actionOK;
		}

	protected Action getActionCancel()
		{
		if(actionCancel == null)
			{
			actionCancel = new ActionCancel()
				{
				@Override
				public void action(Dialog dialog)
					{
					dispose();
					}
				};
			}
		return actionCancel;
		}

	private JComponent getButtonsBox()
		{
		if(buttonsBox == null)
			{
			buttonsBox = new BxX();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(getButtonOK());
			buttonsBox.add(GuiTools.gapSmall());
			buttonsBox.add(new Button(getActionCancel()));
			}
		return buttonsBox;
		}

	private BxYScrollable getScrollableBox()
		{
		if(scrollableBox == null)
			{
			scrollableBox = new BxYScrollable();
			systemField = new JTextField();
			userField = new JTextField();
			passwordField = new JPasswordField();

			JLabel labelSystem = new JLabel(NLS_SYSTEM + ":");
			JLabel labelUser = new JLabel(NLS_USER + ":");
			JLabel labelPassword = new JLabel(NLS_PASSWORD + ":");
			// Gives all three labels the widest preferred width so the fields line up; for
			// example, widths 50, 40 and 70 all become 70.
			adjustX(new JComponent[] { labelSystem, labelUser, labelPassword }, true);

			scrollableBox.add(new BxX(labelSystem, GuiTools.gapSmall(), systemField));
			scrollableBox.add(GuiTools.gapSmall());
			scrollableBox.add(new BxX(labelUser, GuiTools.gapSmall(), userField));
			scrollableBox.add(GuiTools.gapSmall());
			scrollableBox.add(new BxX(labelPassword, GuiTools.gapSmall(), passwordField));
			scrollableBox.add(GuiTools.gapLarge());

			checkBoxSSL = new JCheckBox(NLS_USE_SSL);
			scrollableBox.add(new BxX(checkBoxSSL, Box.createHorizontalGlue()));

			// Each prefill applies only when the array has that many elements, so a shorter array
			// leaves the remaining fields empty.
			if(parameters.length > 0)
				systemField.setText(parameters[0]);
			if(parameters.length > 1)
				userField.setText(parameters[1]);
			if(parameters.length > 2)
				passwordField.setText(parameters[2]);
			}
		return scrollableBox;
		}

	public static Connection prompt(Window parent, String[] parameters)
		{
		Connector ds;
		// The dialog's owner follows the window type; any other window, including null, gives an
		// ownerless dialog.
		if(parent instanceof Frame)
			ds = new Connector((Frame)parent);
		else if(parent instanceof Dialog)
			ds = new Connector((Dialog)parent);
		else
			ds = new Connector();
		ds.init(parameters);
		// The dialog is modal, so this call returns only after OK succeeds or the dialog is
		// cancelled.
		ds.setVisible(true);
		// Writes the entered system name back into the caller's array only on success, so a later
		// prompt with the same array prefills it.
		if(ds.connection != null && parameters != null && parameters.length > 0)
			{
			parameters[0] = ds.systemField.getText();
			}
		return ds.connection;
		}

	/**
	 * Stops at the first blank field in the order system, user, password, showing its message and
	 * focusing it. System and user count as blank when they hold only whitespace, while any
	 * character counts for the password.
	 */
	private void connect()
		{
		//check fields
		if(systemField.getText().trim().length() == 0)
			{
			JOptionPane.showMessageDialog(this, NLS_SYSTEM_NAME_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
			systemField.requestFocus();
			return;
			}
		if(userField.getText().trim().length() == 0)
			{
			JOptionPane.showMessageDialog(this, NLS_USER_ID_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
			userField.requestFocus();
			return;
			}
		if(passwordField.getDocument().getLength() == 0)
			{
			JOptionPane.showMessageDialog(this, NLS_PASSWORD_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
			passwordField.requestFocus();
			return;
			}

		// The connection is opened in a Callable handed to ProgressDialog; it is stored into the
		// connection field rather than returned.
		Callable<Object> callable = new Callable<Object>()
			{
			@Override
			public Object call() throws Exception
				{
				// Values are passed untrimmed, even though only their trimmed length was
				// checked.
				String url = String.format(URL_AS00, systemField.getText(), Boolean.toString(checkBoxSSL.isSelected()));
				// The password char array is turned into a String for DriverManager; an
				// SQLException propagates out of call() to ProgressDialog.
				connection = DriverManager.getConnection(url, userField.getText(), new String(passwordField.getPassword()));
				return null;
				}
			};
		ProgressDialog.show(this, callable, TextBundleAI.getString("0041")); //$NON-NLS-1$
		}

	/**
	  * Adjust the preferred width of all the components. If maximum is false,
	  * look for the shorter (smallest) component. For the maximum, look for the
	  * longer (widest) component.
	  * 
	  * @param componentArray
	  *            The array of components to adjust.
	  * @param maximum
	  *            Indicates on which measure to base the adjustment.
	  */
	private static void adjustX(JComponent[] componentArray, boolean maximum)
		{
		// Starts at 0, so with maximum true the result is the largest preferred width among the
		// components.
		int preferredWidth = 0;
		Dimension d;
		int n;

		for(int i = 0; i < componentArray.length; i++)
			{
			d = componentArray[i].getPreferredSize();
			n = d.width;
			if(maximum)
				{
				if(n > preferredWidth)
					preferredWidth = n;
				}
			else
				{
				if(n < preferredWidth)
					preferredWidth = n;
				}
			}

		adjustX(componentArray, preferredWidth);
		}

	/**
	  * Adjust the preferred width of all the components. Null elements are ignored.
	  * All components keep their preferred height.
	  * 
	  * @param array
	  *            The array of components to adjust.
	  */
	private static void adjustX(JComponent[] array, int width)
		{
		Dimension d;
		for(int i = 0; i < array.length; i++)
			if(array[i] != null)
				{
				// The height is taken from each component's current preferred size, so only the
				// width changes.
				d = array[i].getPreferredSize();
				d = new Dimension(width, d.height);
				array[i].setPreferredSize(d);
				}
		}
	}
