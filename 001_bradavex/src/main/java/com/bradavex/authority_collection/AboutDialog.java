package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.visualizer.VisualizerFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

public class AboutDialog extends JDialog {

	/**
	 * The texts are fetched from TextBundleAI once, when the class is loaded, each prefixed with a
	 * paragraph tag so it renders as an HTML paragraph.
	 */
	private static final String NLS_TEXT = "<p>"+TextBundleAI.getString("0004");
	private static final String NLS_TEXT2 = "<P>"+TextBundleAI.getString("0005");
	private static final String NLS_TEXT3 = "<P>"+TextBundleAI.getString("0006");
	private static final String NLS_TEXT4 = "<P>"+TextBundleAI.getString("0007");

	public AboutDialog(Frame owner, String version, String BuildTime) {
		super(owner);
		setTitle(TextBundleAI.getString("0008"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// Registered on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog
		// whichever child has focus.
		KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}, ESCAPE_STROKE, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// The button's label comes from getValue(Action.NAME), which is overridden to return
		// "Close"; other keys fall back to BasicAction. action disposes the enclosing dialog.
		BasicAction actionClose = new BasicAction() {
			@Override
			public Object getValue(String key) {
				if (key.equals(Action.NAME))
					return "Close";
				else
					return super.getValue(key);
			}

			@Override
			public void action(Dialog owner) {
				AboutDialog.this.dispose();
			}
		};

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		setInsets(panel, new Insets(10, 10, 10, 10));

		JButton buttonFinish = new JButton(actionClose);

		JComponent buttonsBox = new BxX();
		buttonsBox.add(Box.createHorizontalGlue());
		buttonsBox.add(buttonFinish);

		// Making the Close button the default lets Enter close the dialog too.
		getRootPane().setDefaultButton(buttonFinish);
		
		JLabel labelTitle = new JLabel("Authority Inspector");
		Font font = labelTitle.getFont();
		labelTitle.setFont(new Font(font.getName(), Font.BOLD, 20));
		
		// The anchor only styles the text, because a JLabel does not follow links; the mouse
		// listener below opens the address in the system browser.
		JLabel labelURL = new JLabel("<html>Visit <a href=\"http://www.vendor.example\">www.vendor.example</a></html>");
		labelURL.setCursor(new Cursor(Cursor.HAND_CURSOR));
		labelURL.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Browsing can fail, for example when the platform does not support it. The error
				// message is then shown in a dialog and the stack trace is printed.
				try {
					Desktop.getDesktop().browse(new URI("http://www.vendor.example"));
				}
				catch (Exception ex) {
					JOptionPane.showMessageDialog(AboutDialog.this, ex.getMessage(), TextBundleAI.getString("0009"), JOptionPane.ERROR_MESSAGE);
					ex.printStackTrace();
				}
			}
		});

		// The image is read from the classpath through VisualizerFrame's class; the second
		// ImageIcon reuses that image only to attach a description.
		ImageIcon imageIcon = new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/visualizer/images/visualizer.png"));
		imageIcon = new ImageIcon(imageIcon.getImage(), "Authority Inspector");

		JLabel label = new JLabel(imageIcon);
		BxY bxY_image = new BxY(label, Box.createHorizontalGlue());

		BxY bxY = new BxY();
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(labelTitle);
		bxY.add(Box.createVerticalStrut(10));
		// The 500px body width makes the HTML label wrap long text instead of widening the dialog.
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT2)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT3)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT4)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(TextBundleAI.getString("0010") + version));
		bxY.add(new JLabel(TextBundleAI.getString("0011") + BuildTime));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(labelURL);
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel("Copyright (c) 2017, Example Vendor Ltd."));
		bxY.add(new JLabel("All rights reserved."));
		bxY.add(Box.createVerticalStrut(30));

		panel.add(bxY_image, BorderLayout.WEST);
		panel.add(bxY, BorderLayout.CENTER);
		panel.add(buttonsBox, BorderLayout.SOUTH);
		
		add(panel);

		// pack must come first so the dialog has its final size when it is centred on the owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Wraps the existing border with an inner empty border, so padding is added without discarding
	 * any border the component already has.
	 */
	private static void setInsets(JComponent component, Insets insets) {
		Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
		component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));
	}

}
