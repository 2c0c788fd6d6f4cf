/*
 * Shows a modal dialog that asks for a system name, user and password, or a demo switch, and
 * returns an open JDBC connection. prompt builds the dialog for the given owner, fills the fields
 * from the positional parameters, focuses the first empty field and blocks in setVisible until the
 * dialog is disposed. The Finish action runs connect, which validates the input and opens the
 * connection inside a progress dialog. Finish disposes the dialog only once the connection field
 * is set. Cancel disposes it at once, so prompt then returns null. Demo mode skips the fields and
 * opens a local H2 database instead of the remote system.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionCancel;
import com.bradavex.authority_collection.swing.ActionFinish;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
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

public class Connector extends BasicDialog {

	private static final String NLS_PASSWORD = TextBundleAI.getString("0031");
	private static final String NLS_USER = TextBundleAI.getString("0032");
	private static final String NLS_SYSTEM = TextBundleAI.getString("0033");
	private static final String NLS_USE_SSL = TextBundleAI.getString("0034");
	private static final String NLS_CONNECT_TO_SYSTEM = TextBundleAI.getString("0035");
	private static final String NLS_INFORMATION = TextBundleAI.getString("0036");
	private static final String NLS_PASSWORD_IS_BLANK = TextBundleAI.getString("0037");
	private static final String NLS_USER_ID_IS_BLANK = TextBundleAI.getString("0038");
	private static final String NLS_SYSTEM_NAME_IS_BLANK = TextBundleAI.getString("0039");
	/**
	 * The user and password are passed as connection properties. The secure option takes "true" or
	 * "false" from the SSL check box.
	 */
	private final static String URL_AS00 = "jdbc:as400:%s;naming=sql;prompt=false;errors=full;date format=iso;translate binary=true;secure=%s";
	// The demo database is created, and filled once, by the script that INIT runs at each connection.
	private final static String URL_H2 = "jdbc:h2:%s;user=SA;password=;INIT=RUNSCRIPT FROM 'classpath:/com/bradavex/authority_collection/authority_collection_data.sql'";

	private JButton buttonFinish;

	private Action actionFinish;
	private Action actionCancel;
	private JComponent buttonsBox;
	private BxYScrollable scrollableBox;
	private JTextField systemField;
	private JTextField userField;
	private JPasswordField passwordField;
	/**
	 * Set by the connection task only when DriverManager returns. It stays null on cancel or when
	 * no connection was opened, and it is what prompt returns.
	 */
	private Connection connection;
	private JCheckBox checkBoxSSL;
	/**
	 * Positional: index 0 is the system, 1 the user, 2 the password; shorter arrays leave the rest
	 * blank.
	 */
	private String[] parameters;
	private JCheckBox checkBoxDemo;

	/**
	 * Used by prompt when the owner is neither a Frame nor a Dialog, including a null owner.
	 */
	private Connector() {
		super();
	}

	public Connector(Frame owner) {
		super(owner);
	}

	private Connector(Dialog owner) {
		super(owner);
	}

	private void init(String[] parameters) {

		// The window's own close button does not dispose the dialog; closing is routed to the
		// cancel action attached below, the same path as the Cancel button.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Must be stored before getScrollableBox runs, since that method reads parameters to
		// prefill the fields.
		this.parameters = parameters;
		setTitle(NLS_CONNECT_TO_SYSTEM);
		setModal(true);

		add(getScrollableBox());

		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());

		add(getButtonsBox());

		setLocationRelativeTo(getOwner());

		// Pressing Enter triggers Finish.
		getRootPane().setDefaultButton(getButtonFinish());

		attachKeyboardActions(getActionCancel());
		attachWindowClosingAction(getActionCancel());

		// pack computes the preferred size first, so the fixed margins (150 wide, 50 high) are
		// added on top of a real size.
		pack();
		setSize(getWidth() + 150, getHeight() + 50);

		// Recentres the dialog because its size changed after the first placement.
		setLocationRelativeTo(getOwner());
	}

	protected JButton getButtonFinish() {
		// Created once and shared by the button row and the root pane's default button, so both
		// refer to the same button.
		if (buttonFinish == null) {
			buttonFinish = new Button(getActionFinish());
		}
		return buttonFinish;
	}

	private Action getActionFinish() {
		if (actionFinish == null) {
			actionFinish = new ActionFinish() {
				@Override
				public void action(Dialog owner) {
					connect();
					// When validation fails or no connection was opened, connection stays null and
					// the dialog stays open for another try.
					if (connection != null) {
						Connector.this.dispose();
					}
				}
			};
		}
		return actionFinish;
	}

	protected Action getActionCancel() {
		if (actionCancel == null) {
			actionCancel = new ActionCancel() {
				@Override
				public void action(Dialog owner) {
					Connector.this.dispose();
				}
			};
		}
		return actionCancel;
	}

	private JComponent getButtonsBox() {

		if (buttonsBox == null) {

			buttonsBox = new BxX();
			buttonsBox.add(Box.createHorizontalGlue());
			buttonsBox.add(getButtonFinish());
			buttonsBox.add(GuiTools.gapSmall());
			buttonsBox.add(new Button(getActionCancel()));

		}

		return buttonsBox;
	}

	private BxYScrollable getScrollableBox() {
		if (scrollableBox == null) {
			scrollableBox = new BxYScrollable();

			systemField = new JTextField();
			userField = new JTextField();
			passwordField = new JPasswordField();

			JLabel l1 = new JLabel(NLS_SYSTEM + ":");
			JLabel l2 = new JLabel(NLS_USER + ":");
			JLabel l3 = new JLabel(NLS_PASSWORD + ":");
			// Gives all three labels the widest label's preferred width so the text fields start
			// at the same x position.
			adjustX(new JComponent[] { l1, l2, l3 }, true);

			checkBoxDemo = new JCheckBox(TextBundleAI.getString("0040"));
			scrollableBox.add(new BxX(checkBoxDemo, Box.createHorizontalGlue()));
			scrollableBox.add(GuiTools.gapLarge());

			scrollableBox.add(new BxX(l1, GuiTools.gapSmall(), systemField));
			scrollableBox.add(GuiTools.gapSmall());
			scrollableBox.add(new BxX(l2, GuiTools.gapSmall(), userField));
			scrollableBox.add(GuiTools.gapSmall());
			scrollableBox.add(new BxX(l3, GuiTools.gapSmall(), passwordField));

			scrollableBox.add(GuiTools.gapLarge());

			checkBoxSSL = new JCheckBox(NLS_USE_SSL);
			scrollableBox.add(new BxX(checkBoxSSL, Box.createHorizontalGlue()));

			// Demo mode needs no credentials, so the listener greys out the labels, fields and SSL
			// box while it is ticked and restores them when it is cleared.
			checkBoxDemo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean b = checkBoxDemo.isSelected();
					l1.setEnabled(!b);
					l2.setEnabled(!b);
					l3.setEnabled(!b);
					systemField.setEnabled(!b);
					userField.setEnabled(!b);
					passwordField.setEnabled(!b);
					checkBoxSSL.setEnabled(!b);
				}
			});

			// The length guards let one- or two-element arrays prefill only what they contain, but
			// parameters itself must not be null.
			if (parameters.length > 0) {
				systemField.setText(parameters[0]);
			}
			if (parameters.length > 1) {
				userField.setText(parameters[1]);
			}
			if (parameters.length > 2) {
				passwordField.setText(parameters[2]);
			}

		}
		return scrollableBox;
	}

	public static Connection prompt(Window owner, String[] parameters) {

		Connector p;
		// Picks the constructor that matches the owner's type so the dialog is attached to that
		// window.
		if (owner instanceof Frame) {
			p = new Connector((Frame) owner);
		} else if (owner instanceof Dialog) {
			p = new Connector((Dialog) owner);
		} else {
			p = new Connector();
		}

		p.init(parameters);
		// Focuses the first blank field in the same order connect validates them: system, user,
		// then password.
		if (!p.checkBoxDemo.isSelected()) {
			if (p.systemField.getText().trim().length() == 0) {
				p.systemField.requestFocusInWindow();
			} else if (p.userField.getText().trim().length() == 0) {
				p.userField.requestFocusInWindow();
			} else if (p.passwordField.getDocument().getLength() == 0) {
				p.passwordField.requestFocusInWindow();
			}
		}
		// Blocks here, because the dialog is modal, until Finish or Cancel disposes it.
		p.setVisible(true);

		return p.connection;
	}

	private void connect() {

		// Captured as final so the task below sees the choice made when Finish was pressed.
		final boolean demo = checkBoxDemo.isSelected();

		if (!demo) {
			// Validation stops at the first blank field, shows a message and moves focus there,
			// and no connection is attempted.
			if (systemField.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this, NLS_SYSTEM_NAME_IS_BLANK, NLS_INFORMATION,
						JOptionPane.INFORMATION_MESSAGE);
				systemField.requestFocus();
				return;
			}

			if (userField.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this, NLS_USER_ID_IS_BLANK, NLS_INFORMATION,
						JOptionPane.INFORMATION_MESSAGE);
				userField.requestFocus();
				return;
			}

			// Only system and user are trimmed for the blank check. A password made of spaces
			// passes, and all values are passed untrimmed.
			if (passwordField.getDocument().getLength() == 0) {
				JOptionPane.showMessageDialog(this, NLS_PASSWORD_IS_BLANK, NLS_INFORMATION,
						JOptionPane.INFORMATION_MESSAGE);
				passwordField.requestFocus();
				return;
			}

		}

		// Raw Callable whose result is ignored; its only output is the connection field it
		// assigns.
		Callable callable = new Callable() {
			public Object call() throws Exception {

				String url;
				Properties info = new Properties();
				if (demo) {
					// Relative path, so the H2 database files are placed under the working
					// directory.
					url = String.format(URL_H2, "./authority_collection_data");
				} else {
					// For example, system "sys1" with SSL ticked gives a URL starting
					// jdbc:as400:sys1 and ending secure=true.
					url = String.format(URL_AS00, systemField.getText(), Boolean.toString(checkBoxSSL.isSelected()));
					info.setProperty("user", userField.getText());
					// The credentials go in the Properties argument rather than in the URL.
					info.setProperty("password", new String(passwordField.getPassword()));
				}

				connection = DriverManager.getConnection(url, info);
				return null;
			}
		};

		ProgressDialog.show(this, callable, TextBundleAI.getString("0041"));

	}

	/**
	 * With adjustMaximum true this takes the largest preferred width, so widths 40, 55 and 70 all
	 * become 70, while each height is kept.
	 */
	private static void adjustX(JComponent components[], boolean adjustMaximum) {
		int size = 0;
		for (int i = 0; i < components.length; i++) {
			int w = components[i].getPreferredSize().width;
			if (adjustMaximum) {
				size = (w > size) ? w : size;
			} else {
				size = (w < size) ? w : size;
			}
		}
		adjustX(components, size);
	}

	private static void adjustX(JComponent components[], int size) {
		for (int i = 0; i < components.length; i++) {
			// Null entries are skipped.
			if (components[i] != null) {
				components[i].setPreferredSize(new Dimension(size, components[i].getPreferredSize().height));
			}
		}
	}

}
