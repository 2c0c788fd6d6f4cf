/*
 * Shows the start-up window where a code is entered, pre-filled from the stored configuration,
 * with Finish enabled only while the field is non-empty. Finish saves the full text, decrypts its
 * first 12 characters into an expiry date and compares that date with today. A readable, unexpired
 * code hides this window, re-applies the language derived from the characters after the twelfth,
 * and opens the main assessment frame; otherwise an error dialog explains the rejection. The
 * language is set in three text bundles, both at construction and again before the main frame is
 * built.
 */
package com.bradavex.showcase;

import com.bradavex.advisor.ReportUtil;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.crypter.BradavexCryptUtils;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicFrame;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.LimitStringNoSpaces;
import com.bradavex.visualizer.TextBundle;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

@SuppressWarnings("serial")
public class ShowcaseInitFrame extends BasicFrame {

	private JTextField textField;

	public ShowcaseInitFrame() {
		// Runs before createUI so every label below is fetched in the language of the code already
		// stored.
		setLanguage();
		createUI();
	}

	private void createUI() {
		setTitle(ShowcaseFrameAssessment.NLS_TITLE);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the window whichever child, including the text
		// field, holds focus.
		getRootPane().registerKeyboardAction(new ActionListener() { // Disposes the frame when ESC is pressed
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}, ESCAPE_STROKE, JComponent.WHEN_IN_FOCUSED_WINDOW);

		JPanel panel = new JPanel(new BorderLayout(10, 10));

		setInsets(panel, new Insets(10, 10, 10, 10));
		JLabel labelCode = new JLabel(TextBundleAI.getString("00110") + ":");
		JButton buttonFinish = new JButton(TextBundleAI.getString("0006"));

		textField = new JTextField();
		// The document is replaced before the listener is attached; swapping it afterwards would
		// leave the listener on a discarded document.
		textField.setDocument(new LimitStringNoSpaces(100));
		textField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				buttonFinish.setEnabled(verifyTextField());
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				buttonFinish.setEnabled(verifyTextField());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				buttonFinish.setEnabled(verifyTextField());
			}
		});
		String code = Configurations.getExpire();
		// Set after the listener is attached, so loading the stored code already updates the
		// button; selectAll lets typing replace the code at once.
		textField.setText(code == null ? "" : code.trim());
		textField.selectAll();

		buttonFinish.setEnabled(verifyTextField());
		buttonFinish.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				try {
					// The whole text, suffix included, is stored before validation, so a rejected
					// code still replaces the saved one; a save failure stops the handler here.
					Configurations.setExpire(textField.getText());
					Configurations.saveProperties();
				} catch (Exception e1) {
					e1.printStackTrace();
					ErrorDialog.show(ShowcaseInitFrame.this, e1.getMessage());
					return;
				}
				String status = null;
				String code_ = textField.getText();
				// only the first 12 characters hold the encrypted expiration date
				if (code_.length() > 12) {
					code_ = code_.substring(0, 12);
				}

				try {
					// Indexes 2, 3 and 4 of the decrypted array give the year, the 1-based month
					// and the day; Calendar months start at 0, so month 3 becomes Calendar.MARCH
					// (2). The time of day stays at the current time.
					int[] parts = BradavexCryptUtils.decrypt(code_);
					Calendar calendarExpire = Calendar.getInstance();
					calendarExpire.set(Calendar.YEAR, parts[2]);
					calendarExpire.set(Calendar.MONTH, parts[3] - 1);
					calendarExpire.set(Calendar.DAY_OF_MONTH, parts[4]);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					if (calendar.after(calendarExpire)) {
						status = TextBundleAI.getString("00102"); //$NON-NLS-1$
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					status = TextBundleAI.getString("00103"); //$NON-NLS-1$
				}

				if (status == null) {
					setVisible(false);
					// Runs again because the newly saved suffix may choose another language, and
					// before the main frame is first built because that class reads its static
					// texts once, when it initialises.
					setLanguage();
					new ShowcaseFrameAssessment(new String[0]).setVisible(true);
				} else {
					ErrorDialog.show(ShowcaseInitFrame.this, status);
				}
			}
		});

		JComponent buttonsBox = new BxX();
		buttonsBox.add(labelCode);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(textField);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(Box.createHorizontalGlue());
		buttonsBox.add(buttonFinish);
		getRootPane().setDefaultButton(buttonFinish);

		JLabel labelImage = new JLabel(new ImageIcon(ShowcaseInitFrame.class.getResource("/com/bradavex/showcase/images/assessment-screen1.png")));

		Border emptyBorder = BorderFactory.createEmptyBorder(100, 0, 0, 0);
		panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(), emptyBorder));

		panel.add(labelImage, BorderLayout.NORTH);
		panel.add(buttonsBox, BorderLayout.SOUTH);
		add(panel);
		setResizable(false);

		setIconImage(new ImageIcon(getClass().getResource("/com/bradavex/showcase/images/windowImage_32.gif")).getImage());

		pack();
		// The fixed 800 by 550 size replaces the packed size.
		setSize(800, 550);
		setLocationRelativeTo(getOwner());
	}

	private static void setInsets(JComponent component, Insets insets) {
		Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
		component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));
	}

	/**
	 * Accepts any non-empty text; the code's real format is only checked when Finish decrypts it.
	 */
	private boolean verifyTextField() {
		String code = textField.getText();
		if (code == null || code.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The second chain runs after the first, so it decides for suffixes 123, 124, 125 and 143,
	 * while 113 to 116 come from the first chain only. For example, suffix 114 gives fr and 143
	 * gives sea. A null value, a value of 12 characters or fewer, or any other suffix leaves en.
	 */
	private void setLanguage() {
		String code = Configurations.getExpire();

		// characters after the 12-character expiration code form the distributor code
		String distribCode = "";
		if (code != null && code.length() > 12) {
			distribCode = code.substring(12);
			code = code.substring(0, 12);
		}
		String language = "en";

		if ("113".equals(distribCode)) {
			language = "de";
		}
		if ("114".equals(distribCode)) {
			language = "fr";
		}
		if ("115".equals(distribCode)) {
			language = "it";
		}
		if ("116".equals(distribCode)) {
			language = "ja";
		}

		if ("123".equals(distribCode)) {
			language = "de";
		} else if ("124".equals(distribCode)) {
			language = "fr";
		} else if ("125".equals(distribCode)) {
			language = "en";
		} else if ("143".equals(distribCode)) {
			language = "sea";
		}
		TextBundleAI.setLanguage(language);
		TextBundle.setLanguage(language);
		ReportUtil.setLanguage(language);
	}
}
