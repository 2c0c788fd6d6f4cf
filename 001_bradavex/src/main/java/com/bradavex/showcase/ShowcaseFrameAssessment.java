/*
 * Builds the main assessment window: a left column with a logo, buttons for listing saved reports
 * and editing settings, and a run button at the bottom, beside a right panel with descriptive
 * text, version details, a clickable site link and, for some stored codes, a distributor logo. The
 * run button opens a remote connection through Connector.prompt on first use, then runs a
 * ReportCss job under a ProgressDialog. Every run shares the connection field, which is closed on
 * a background thread when the window closes, just before the JVM exits. The reports button lists
 * matching files from the output directory and hands them to AssessmentReportsDialog.
 */
package com.bradavex.showcase;

import com.ibm.as400.access.AS400JDBCConnection;
import com.bradavex.advisor.AssessmentReportsDialog;
import com.bradavex.advisor.AssessmentSettingsDialog;
import com.bradavex.advisor.ReportCss;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicFrameH;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.gdpr.Connector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URI;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import mdlaf.animation.MaterialUIMovement;

@SuppressWarnings("serial")
public class ShowcaseFrameAssessment extends BasicFrameH {

	/**
	 * These texts are fetched once, when the class initialises, so they use whatever language
	 * TextBundleAI holds at that moment and ignore later changes.
	 */
	private static final String NLS_DISTRIBUTED_BY = TextBundleAI.getString("0007");

	public static final String NLS_TITLE = "iSecurity Assessment";

	private static final String NLS_TEXT_ASSESSMENT = "<p>" + TextBundleAI.getString("0075"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String NLS_TEXT2_ASSESSMENT = "<P>" + TextBundleAI.getString("0076"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final String NLS_ERROR = TextBundleAI.getString("00104"); //$NON-NLS-1$

	/**
	 * Null until connect succeeds; after that every run reuses the same connection, and the close
	 * handler closes it.
	 */
	private Connection connectionRemote; // SQL connection to a remote system
	private String[] args;
	/**
	 * Written inside the listing callable and read once ProgressDialog.show returns; it is reset
	 * to null before each listing so earlier results are not shown again.
	 */
	private File[] files; // report files found in the output directory

	private JButton buttonAssessment;
	private JButton buttonSettingsAssessment;
	private JButton buttonAssessmentReports;

	/**
	 * Builds the whole component tree but does not show the frame; the caller makes it visible.
	 */
	public ShowcaseFrameAssessment(String[] args) {
		this.args = args;
		createUI();
	}

	private void createUI() {
		// ====================================
		// Create navigation panel with buttons

		JLabel labelLogo = new JLabel(new ImageIcon(new ImageIcon(ShowcaseFrameAssessment.class.getResource("/com/bradavex/showcase/images/logo.png")).getImage())); //$NON-NLS-1$

		JPanel navPanel = new JPanel(new BorderLayout());
		navPanel.add(labelLogo, BorderLayout.NORTH);

		BxY bxyNav = new BxY();
		// Top to bottom: logo, a 50-pixel spacer, reports button, settings button, then glue that
		// pushes the buttons up instead of spreading them out.
		bxyNav.addAll(
			labelLogo,
			Box.createRigidArea(new Dimension(1, 50)),
			getButtonAssessmentReports(),
			GuiTools.gapSmall(),
			getButtonSettingsAssessment(),
			GuiTools.gapSmall(),
			Box.createVerticalGlue()
		);

		bxyNav.setBackground(new Color(214, 214, 214));

		// ==========================================================
		// Create right panel (bxyAssessment) with description of iSecurity Assessment

		BxY bxyAssessment = new BxY();
		bxyAssessment.add(getAboutBoxAssessment());
		bxyAssessment.add(GuiTools.gapLarge());

		// Without a constraint, BorderLayout places the column in CENTER, while the run button in
		// SOUTH stays pinned to the bottom edge.
		navPanel.add(bxyNav);
		navPanel.add(getButtonAssessment(), BorderLayout.SOUTH);

		// ============================
		// Create bottom-right panel with below references

		JLabel labelURL = new JLabel("<html>" + TextBundleAI.getString("00116") + ": <a href=\"http://www.vendor.example\">www.vendor.example</a></html>"); //$NON-NLS-1$
		labelURL.setCursor(new Cursor(Cursor.HAND_CURSOR));
		// A click anywhere on the label opens the site in the default browser; any failure, such
		// as a platform without Desktop support, is reported in an error dialog.
		labelURL.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				try {
					Desktop.getDesktop().browse(new URI("http://www.vendor.example"));//$NON-NLS-1$
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(ShowcaseFrameAssessment.this, e1.getMessage(), NLS_ERROR, JOptionPane.ERROR_MESSAGE);
					e1.printStackTrace();
				}
			}
		});

		BxY bxY = new BxY();

		BxY bxyDistrib = new BxY();
		ImageIcon logo = getDistributorLogo();

		// Without a distributor logo the bottom row holds only the information column; otherwise
		// the distributor block is appended at the right, after the glue.
		if (logo == null) {
			bxyAssessment.add(new BxX(bxY, GuiTools.gapLarge(), Box.createHorizontalGlue()));
		} else {
			JLabel labelDistrib = new JLabel(logo);
			// Capping the maximum at the preferred size keeps box layouts from stretching the
			// image label.
			labelDistrib.setMaximumSize(labelDistrib.getPreferredSize());
			bxyDistrib.add(new JLabel(NLS_DISTRIBUTED_BY + ":"));
			bxyDistrib.add(GuiTools.gapSmall());
			bxyDistrib.add(labelDistrib);

			bxyAssessment.add(new BxX(bxY, GuiTools.gapLarge(), Box.createHorizontalGlue(), bxyDistrib));
		}

		bxY.add(new JLabel(TextBundleAI.getString("00112") + ": " + Configurations.getVersion()));
		bxY.add(new JLabel(TextBundleAI.getString("00113") + ": " + Configurations.getTimeStamp()));
		bxY.add(labelURL);
		// Limits the link label to its text width so the hand cursor and the click area do not
		// extend across the whole column.
		labelURL.setMaximumSize(labelURL.getPreferredSize());
		bxY.add(new JLabel("Copyright (c) 2019, Example Vendor Ltd."));
		bxY.add(new JLabel("All rights reserved."));

		// ==========================================
		// Exit the program after the above GUI is closed

		addWindowListener(new WindowAdapter() {
			// Closing goes windowClosing, then dispose, then windowClosed; the last one closes the
			// connection and exits on a new thread so a slow close does not hold up the event
			// dispatch thread. Exit happens even if closing the connection fails.
			@Override
			public void windowClosing(WindowEvent e) {
				dispose();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				new Thread() {
					@Override
					public void run() {
						if (connectionRemote != null) {
							try {
								connectionRemote.close();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
						}
						System.exit(0);
					}
				}.start();
			}

			@Override
			public void windowOpened(WindowEvent e) {
				super.windowOpened(e);
			}
		});

		// ==========================================
		// Add navigation panel and right panel

		add(navPanel);
		add(GuiTools.gapLarge());
		add(bxyAssessment);
		setTitle(NLS_TITLE);
		setResizable(false);

		setIconImage(new ImageIcon(getClass().getResource("/com/bradavex/showcase/images/windowImage_32.gif")).getImage());

		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Requires a non-null connectionRemote that is an AS400JDBCConnection, since the job needs the
	 * underlying system object as well as the JDBC connection; the caller checks for null first.
	 */
	private void runAssessment() {

		// Carries the cancel state between ProgressDialog and the job; both fields are volatile so
		// a write on one thread is seen on the other.
		class MyCallable implements Callable, ProgressDialog.Interruptable {
			volatile ReportCss rc;
			volatile boolean interrupted;

			@Override
			public void interrupt() {
				interrupted = true;
				// Reads rc once into a local so the null check and the call see the same
				// reference. If the job has not been built yet, only the flag is set and call
				// checks it.
				ReportCss r = rc;
				if (r != null) {
					r.interrupt();
				}
			}

			@Override
			public Object call() throws Exception {
				// rc is assigned before the flag is checked, which covers both timings: a cancel
				// before this line is caught by the check below, and a cancel after it reaches
				// rc.interrupt.
				rc = new ReportCss(
					ShowcaseFrameAssessment.this,
					((AS400JDBCConnection) connectionRemote).getSystem(),
					connectionRemote,
					Configurations.getOutputDir()
				);
				if (interrupted) {
					return null;
				}
				rc.run();
				return null;
			}
		}
		ProgressDialog.show(ShowcaseFrameAssessment.this,new MyCallable(),TextBundleAI.getString("00100"));
	}

	private JPanel getAboutBoxAssessment() {

		// ===================================
		// Image

		JLabel label = new JLabel(new ImageIcon(new ImageIcon(ShowcaseFrameAssessment.class.getResource("/com/bradavex/showcase/images/assessment-screen2.png")).getImage()));
		JPanel bxY_image = new JPanel();
		bxY_image.add(label);

		// ===================================
		// Text labels

		BxY bxY = new BxY();
		bxY.add(Box.createVerticalStrut(10)); // the height of the gap between image and text
		// The CSS width makes the HTML label wrap its text at 500 pixels instead of growing into
		// one long line.
		JLabel label1 = new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT_ASSESSMENT));
		bxY.add(label1);
		bxY.add(Box.createVerticalStrut(10)); // the height of the gap between two texts
		JLabel label2 = new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT2_ASSESSMENT));
		bxY.add(label2);

		Font font = label1.getFont();
		// Keeps the label's font family and style but raises the size to 18 points for both texts.
		font = new Font(font.getName(), font.getStyle(), 18);
		label1.setFont(font);
		label2.setFont(font);

		// ===================================
		// Set the gap between the panel that holds the label and the image.

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(bxY_image, BorderLayout.CENTER);
		panel.add(bxY, BorderLayout.NORTH);

		return panel;
	}

	/**
	 * Created once and cached, so repeated calls return the same button that createUI placed in
	 * the frame.
	 */
	private JButton getButtonAssessment() {
		if (buttonAssessment == null) {

			Action actionOK = new BasicAction(TextBundleAI.getString("0097")) {
				@Override
				public void action(Dialog owner) {
					// Connects only on the first run; if the prompt leaves the field null, nothing
					// runs and the next click prompts again.
					if (connectionRemote == null) {
						connect();
					}
					if (connectionRemote != null) {
						runAssessment();
					}
				}
			};
			buttonAssessment = new JButton(actionOK);
			buttonAssessment.setForeground(new Color(25, 39, 60));
			buttonAssessment.setBackground(new Color(0, 186, 255));

			buttonAssessment.addMouseListener(MaterialUIMovement.getMovement(buttonAssessment, UIManager.getColor("Button.mouseHoverColor")));
		}
		return (buttonAssessment);
	}

	private JButton getButtonAssessmentReports() {
		if (buttonAssessmentReports == null) {
			buttonAssessmentReports = new JButton(TextBundleAI.getString("0085"));
			buttonAssessmentReports.setBackground(new Color(214, 214, 214));
			buttonAssessmentReports.addMouseListener(MaterialUIMovement.getMovement(buttonAssessmentReports, UIManager.getColor("Button.mouseHoverColor")));
			buttonAssessmentReports.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Cleared first so the checks below see null unless this listing assigned a
					// result.
					files = null;
					Callable callable = new Callable() {

						@Override
						public Object call() throws Exception {
							File file = new File(Configurations.getOutputDir());
							// listFiles returns null when the output directory is missing or
							// cannot be read, and that ends the handler silently. The filter uses
							// find, so a name matches if the report pattern occurs anywhere in it,
							// not only when it makes up the whole name.
							files = file.listFiles(new FilenameFilter() {

								@Override
								public boolean accept(File dir, String name) {
									Matcher m = ReportCss.reportFileNamePattern.matcher(name);
									return m.find();
								}
							});
							return null;
						}
					};
					ProgressDialog.show(ShowcaseFrameAssessment.this, callable, "Retrieving list of reports");

					// These checks run after ProgressDialog.show returns and so depend on it
					// having waited for the callable to finish.
					if (files == null) {
						return;
					}
					if (files.length == 0) {
						JOptionPane.showMessageDialog(ShowcaseFrameAssessment.this, TextBundleAI.getString("0086"));
					} else {
						new AssessmentReportsDialog(ShowcaseFrameAssessment.this, files).setVisible(true);
					}
				}
			});
		}
		return (buttonAssessmentReports);
	}

	private JButton getButtonSettingsAssessment() {
		if (buttonSettingsAssessment == null) {
			buttonSettingsAssessment = new JButton(TextBundleAI.getString("0084"));
			buttonSettingsAssessment.setBackground(new Color(214, 214, 214));
			buttonSettingsAssessment.addMouseListener(MaterialUIMovement.getMovement(buttonSettingsAssessment, UIManager.getColor("Button.mouseHoverColor")));
			buttonSettingsAssessment.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					new AssessmentSettingsDialog(ShowcaseFrameAssessment.this).setVisible(true);
				}
			});
		}
		return (buttonSettingsAssessment);
	}

	/**
	 * Overwrites connectionRemote with the prompt's result; the caller treats a null result as not
	 * connected.
	 */
	private void connect() {
		connectionRemote = Connector.prompt(this, args);
	}

	/**
	 * Expects Configurations.getExpire to return non-null text. Example: a stored value of twelve
	 * code characters followed by 143 leaves 143 after substring(12) and selects the second image;
	 * 123, 124 and 125 share the first image; any other suffix, or a value of 12 characters or
	 * fewer, yields null and no distributor block.
	 */
	private ImageIcon getDistributorLogo() {
		String code = Configurations.getExpire();
		// characters after the 12-character expiration code form the distributor code
		if (code.length() <= 12) {
			return null;
		}
		code = code.substring(12);

		if ("123".equals(code) || "124".equals(code) || "125".equals(code)) {
			return new ImageIcon(ShowcaseFrameAssessment.class.getResource("/com/bradavex/showcase/distrib/robert-logo.jpg"));
		} else if ("143".equals(code)) {
			return new ImageIcon(ShowcaseFrameAssessment.class.getResource("/com/bradavex/showcase/distrib/sea-large2.png"));
		} else {
			return null;
		}
	}
}
