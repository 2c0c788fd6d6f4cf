/*
 * Builds the product's About window: a title, three localized text paragraphs, version, build
 * time, expiry date, the output folder and a web link, beside a large image. The Escape key, the
 * close button and the window close all dispose the dialog. Buttons open the authorization-code
 * and language dialogs as children of this one, and clicking the folder or link label hands it to
 * the desktop, reporting any failure in an error box. The expiry date is static and set through
 * setDateExpire before construction.
 */
package com.bradavex.showcase;

import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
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
import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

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

/**
 *	Showcase about dialog.
 */
public class AboutDialog extends JDialog
{
	/**
	 * Resolved once when the class loads, so later language changes do not update these texts in
	 * an already loaded class.
	 */
	private static final String NLS_ERROR = TextBundleAI.getString("00104");
	private static final String NLS_TEXT = "<p>" + TextBundleAI.getString("00105");
	private static final String NLS_TEXT2 = "<P>" + TextBundleAI.getString("00106");
	private static final String NLS_TEXT3 = "<P>" + TextBundleAI.getString("00107");
	
	private JButton buttonAuthCode;
	private JButton buttonLanguage;
	
	/**
	 * Shared by all instances; must be non-null before the constructor runs, because the expiry
	 * line formats it and formatting null throws.
	 */
	private static Date dateExpire;
	/**
	 *	Show about dialog.
	 */
	public AboutDialog(Frame owner, String version, String buildTime)
	{
		super(owner);

		setTitle(TextBundleAI.getString("00108"));
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		KeyStroke ESCAPE_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape is registered on the root pane for the whole focused window, so it closes the
		// dialog whichever child has focus.
		getRootPane().registerKeyboardAction(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		}, ESCAPE_STROKE, JComponent.WHEN_IN_FOCUSED_WINDOW);
		BasicAction actionClose = new BasicAction()
		{
			// Only the display name is replaced with the localized close text; every other key
			// falls back to the base action.
			public Object getValue(String key)
			{
				if (key.equals(Action.NAME))
					return TextBundleAI.getString("00109");
				else
					return super.getValue(key);
			}

			public void action(Dialog owner)
			{
				dispose();
			}
		};

		buttonAuthCode = new JButton(TextBundleAI.getString("00110") + "...");
		buttonAuthCode.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// The current expiry value is passed as the initial code, so the text field opens
				// pre-filled with what is stored now.
				new AuthCodeDialog(AboutDialog.this, null, Configurations.getExpire()).setVisible(true);																		 
			}
		});
		
		buttonLanguage = new JButton(TextBundleAI.getString("00168") + "...");
		buttonLanguage.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new ShowcaseLanguageDialog(AboutDialog.this).setVisible(true);
			}
		});

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		// Adds 10-pixel padding inside whatever border the panel already has.
		setInsets(panel, new Insets(10, 10, 10, 10));

		JButton buttonFinish = new JButton(actionClose);
		JComponent buttonsBox = new BxX();
		buttonsBox.add(buttonAuthCode);
		buttonsBox.add(GuiTools.gapSmall());
		buttonsBox.add(buttonLanguage);
		buttonsBox.add(Box.createHorizontalGlue());
		buttonsBox.add(buttonFinish);
		// Enter triggers the close button.
		getRootPane().setDefaultButton(buttonFinish);

		JLabel labelTitle = new JLabel(TextBundleAI.getString("00111"));
		Font font = labelTitle.getFont();
		labelTitle.setFont(new Font(font.getName(), Font.BOLD, 20));

		JLabel labelURL = new JLabel("<html>" + TextBundleAI.getString("00116") + ": <a href=\"http://www.vendor.example\">www.vendor.example</a></html>");
		labelURL.setCursor(new Cursor(Cursor.HAND_CURSOR));
		labelURL.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					// Opens the vendor page in the system browser; a missing desktop or browser
					// ends in the catch below.
					Desktop.getDesktop().browse(new URI("http://www.vendor.example"));
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(AboutDialog.this, e1.getMessage(), NLS_ERROR, JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		});
		
		// Captured by the click handler below, so it refers to the path read at construction, not
		// to later configuration changes.
		File workspace = new File(Configurations.getOutputDir());
		JLabel labelTempDir = new JLabel(String.format("<html>" + TextBundleAI.getString("00115") + ": %s</html>", workspace.getAbsolutePath()));
		labelTempDir.setCursor(new Cursor(Cursor.HAND_CURSOR));
		labelTempDir.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					// Opens the folder in the platform file manager; a missing folder or
					// unsupported desktop is reported in the error box.
					Desktop.getDesktop().open(workspace);
				}
				catch (Exception e1)
				{
					JOptionPane.showMessageDialog(AboutDialog.this, e1.getMessage(), NLS_ERROR, JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		});

		// The resource path is absolute, so the lookup does not depend on the package of the class
		// used to reach it.
		JLabel label = new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/about_big.png")).getImage()));
		BxY bxY_image = new BxY(label, Box.createHorizontalGlue());
		BxY bxY = new BxY();
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(labelTitle);
		bxY.add(Box.createVerticalStrut(10));
		// The 400px body width makes Swing's HTML renderer wrap each paragraph instead of widening
		// the dialog.
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:400px\">%s</BODY></HTML>", NLS_TEXT)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:400px\">%s</BODY></HTML>", NLS_TEXT2)));
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:400px\">%s</BODY></HTML>", NLS_TEXT3)));

		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel(TextBundleAI.getString("00112") + ": " + version));
		bxY.add(new JLabel(TextBundleAI.getString("00113") + ": " + buildTime));
		// The month name follows the default locale, e.g. "March 5, 2025" in English.
		bxY.add(new JLabel(TextBundleAI.getString("00114") + ": " + new SimpleDateFormat("MMMM d, yyyy").format(dateExpire)));
		bxY.add(labelTempDir);
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(labelURL);
		bxY.add(Box.createVerticalStrut(20));
		bxY.add(new JLabel("Copyright (c) 2018, Sample Vendor Corp."));
		bxY.add(new JLabel("All rights reserved."));
		bxY.add(Box.createVerticalStrut(30));

		panel.add(bxY_image, BorderLayout.WEST);
		panel.add(bxY, BorderLayout.CENTER);
		panel.add(buttonsBox, BorderLayout.SOUTH);
		add(panel);

		// Sizing is done once after all components are added; the dialog is then centered over its
		// owner.
		pack();
		setLocationRelativeTo(getOwner());
	}

	private static void setInsets(JComponent component, Insets insets)
	{
		Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
		// The existing border stays outside and the padding inside it.
		component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));
	}
	
	/**
	 * Must be called before an AboutDialog is created; the value is read only during construction.
	 */
	public static void  setDateExpire(Date dateExpire)
	{
		AboutDialog.dateExpire = dateExpire;
	}
}
