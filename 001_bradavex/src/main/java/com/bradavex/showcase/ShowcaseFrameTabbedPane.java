/*
 * Builds the main window of a security tool for IBM i systems as a three-tab launcher: assessment
 * reports, authority collection and data discovery. Each tab shows an image, two text blocks and
 * buttons that open the matching tool's frames or dialogs. The tools share one remote JDBC
 * connection, opened by the first action that needs it. When that connection opens, the system's
 * version decides which features stay enabled. Long work runs through ProgressDialog callables
 * that write their results into fields of this frame. The frame checks an expiry code when first
 * opened, and closes all connections before exiting the process.
 */
package com.bradavex.showcase;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.ui.util.CommandPrompter;
import com.bradavex.advisor.AssessmentReportsDialog;
import com.bradavex.advisor.AssessmentSettingsDialog;
import com.bradavex.advisor.ReportCss;
import com.bradavex.advisor.ReportUtil;
import com.bradavex.authority_collection.AuthColMain2;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.authority_collection.PreferencesDialog;
import com.bradavex.authority_collection.crypter.BradavexCryptUtils;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.ActionFinish;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicFrame;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.gdpr.Connector;
import com.bradavex.gdpr.FieldDiscoverySettingsDialog;
import com.bradavex.gdpr.GdprFrame;
import com.bradavex.gdpr.GdprUtils;
import com.bradavex.gdpr.H2Db;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.VisualizerFrame;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

@SuppressWarnings("serial")
public class ShowcaseFrameTabbedPane extends BasicFrame {
	private static final String NLS_AUTHORITY_INSPECTOR          = TextBundleAI.getString("0077");
	private static final String NLS_DATA_DISCOVERY_FOR_GDPR_PCI  = TextBundleAI.getString("0078"); //$NON-NLS-1$
	private static final String NLS_ASSESSMENT           		= TextBundleAI.getString("0079");     //$NON-NLS-1$
	
	private static final String NLS_TITLE                        = "Security Assessment"; 
	private static final String NLS_TEXT_AI                      = "<p>"+TextBundleAI.getString("0004"); 
	private static final String NLS_TEXT2_AI                     = "<P>"+TextBundleAI.getString("0005"); 
	private static final String NLS_TEXT_GDPR                    = "<p>"+TextBundleAI.getString("0073"); 
	private static final String NLS_TEXT2_GDPR                   = "<P>"+TextBundleAI.getString("0074"); 
	private static final String NLS_TEXT_ASSESSMENT              = "<p>"+TextBundleAI.getString("0075"); 
	private static final String NLS_TEXT2_ASSESSMENT             = "<P>"+TextBundleAI.getString("0076"); 
	private static final String NLS_OK                           = TextBundleAI.getString("0072");  //$NON-NLS-1$
	private static final String NLS_CANCEL                       = TextBundleAI.getString("0026");  //$NON-NLS-1$
	private static final String NLS_CONNECTED_TO                 = TextBundleAI.getString("0002");  //$NON-NLS-1$
	
	private JComponent buttonsBox;
	private JButton buttonClose;
	private JButton buttonAbout;
	private JButton buttonAuthCol;
	private JButton buttonSettingsAuthCol;
    private JButton buttonSettingsGDPR;
    private JButton buttonGDPR;
    private JButton buttonAssessment;
    private JButton buttonSettingsAssessment;
    private JButton buttonAssessmentReports;
    private JCheckBox checkBoxDemo;
    
    /**
     * Demo H2 database used by the authority-collection tool when demo mode is chosen; opened by
     * connectToDemo and closed with the others when the window closes.
     */
    private Connection connectionH2AI;
	private Connection connectionLocal;
	/**
	 * Shared IBM i connection returned by Connector.prompt; null until the first successful
	 * connect. Every remote action calls connect first and checks this for null again, so a
	 * cancelled prompt just aborts that action.
	 */
	private Connection connectionRemote;
	
	/**
	 * Created on the first successful Authority Inspector click and reused afterwards; its
	 * non-null state also tells PreferencesDialog whether the tool is running.
	 */
	private AuthColMain2 authColMain;
	private GdprFrame gdprFrame;
	/**
	 * Guaranteed by connect to have at least one slot, so args[0] can be read in the title and in
	 * the GDPR frame constructor.
	 */
	private String[] args;
	/**
	 * The %s is filled by String.format with the database file path; see connectToDemo.
	 */
	private static final String URL_H2_AI = "jdbc:h2:%s;user=SA;password=;INIT=RUNSCRIPT FROM 'classpath:/com/bradavex/authority_collection/authority_collection_data.sql'"; // creates and fills the demo database
	static {

		// Applies the configured language to the three text sources used by this frame and the
		// tools it opens.
		TextBundleAI.setLanguage(Configurations.getLanguage());
		TextBundle.setLanguage(Configurations.getLanguage());
		ReportUtil.setLanguage(Configurations.getLanguage());
	}
	
	private JButton buttonStartCollection;
	private JButton buttonEndCollection;
	private JButton buttonDeleteCollection;

	/**
	 * Set by checkIfV7R3AndHigher after each connect; both stay false until a connection exists.
	 */
	private boolean v7AndHigher;
	private boolean v7r3AndHigher;
	private boolean demo;
	/**
	 * Written by the report-listing callable and read back once ProgressDialog.show returns.
	 */
	private File[] files;
	private JTabbedPane tabbedPane;
	
	public ShowcaseFrameTabbedPane() {
		createUI();
	}

	public ShowcaseFrameTabbedPane(String[] args) {
		this.args = args;
		createUI();
	}

	
	private void createUI() {
		// Set before the JTabbedPane is built so the tab insets are taken from the UI defaults.
		UIManager.put("TabbedPane.tabInsets", new Insets(3, 5, 3, 5));
		tabbedPane = new JTabbedPane();
		BxY bxyAuthCol = new BxY();
		BxY bxyGDPR = new BxY();
		BxY bxyAssessment = new BxY();
		
		// The assessment tab is added first, so it is the tab shown when the window opens.
		tabbedPane.addTab(NLS_ASSESSMENT, bxyAssessment);
		tabbedPane.addTab(NLS_AUTHORITY_INSPECTOR, bxyAuthCol);
		tabbedPane.addTab(NLS_DATA_DISCOVERY_FOR_GDPR_PCI, bxyGDPR);
		
		bxyAuthCol.add(getAboutBoxAI());
		bxyAuthCol.add(GuiTools.gapSmall());
		bxyAuthCol.add(getAuthColButtons());
		bxyAuthCol.add(GuiTools.gapSmall());
		bxyAuthCol.add(new BxX(getButtonAuthCol(), GuiTools.gapSmall(), getCheckBoxDemo(), GuiTools.gapSmall(), getButtonSettingsAuthCol(), Box.createHorizontalGlue()));
		bxyAuthCol.add(GuiTools.gapSmall());
		
		bxyGDPR.add(getAboutBoxGDPR());
		bxyGDPR.add(GuiTools.gapSmall());
		bxyGDPR.add(new BxX(getButtonGDPR(), GuiTools.gapSmall(), getButtonSettingsGDPR(), Box.createHorizontalGlue()));
		bxyGDPR.add(GuiTools.gapSmall());
		
		bxyAssessment.add(getAboutBoxAssessment());
		bxyAssessment.add(GuiTools.gapSmall());
		bxyAssessment.add(new BxX(getButtonAssessment(), GuiTools.gapSmall(), getButtonSettingsAssessment(), GuiTools.gapSmall(), getButtonAssessmentReports(), Box.createHorizontalGlue()));
		bxyAssessment.add(GuiTools.gapSmall());
		
		// Each getter is lazy, so these calls return the same button instances already placed in
		// the tab layouts.
		GuiTools.adjust(getButtonAssessment(), getButtonSettingsAssessment(), getButtonAssessmentReports());
		GuiTools.adjust(getButtonGDPR(), getButtonSettingsGDPR());
		GuiTools.adjust(getButtonStartCollection(), getButtonEndCollection(), getButtonDeleteCollection(), getButtonAuthCol(), getButtonSettingsAuthCol(), getCheckBoxDemo());

		add(tabbedPane);	
		
		add(GuiTools.gapSmall());
		add(GuiTools.gapSmall());
		add(GuiTools.crtSeparator());
		add(GuiTools.gapSmall());
		add(getButtonsBox());
		setLocationRelativeTo(getOwner());
		// Enter triggers the close button, which asks for confirmation rather than exiting
		// directly.
		getRootPane().setDefaultButton(getButtonFinish());
		
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing from the title bar goes through the same confirmation as the close
				// button; only dispose, on OK, leads to windowClosed.
				confirmExit();
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// to ensure that application ends
				new Thread() {
					public void run() {
						if (connectionRemote != null) {
							try {
								connectionRemote.close();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
						}
						if (connectionLocal != null) {
							try {
								connectionLocal.close();
							} catch (SQLException e1) {
								e1.printStackTrace();
							}
						}
						if (connectionH2AI != null) {
							try {
								connectionH2AI.close();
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
				// The expiry check runs once the window is visible, so its dialog can be placed
				// over the frame; an invalid code ends the process there.
				codeDialog();
				super.windowOpened(e);
			}
		});
		setTitle(NLS_TITLE);
		setIconImage(new ImageIcon(getClass().getResource("/com/bradavex/showcase/images/windowImage_32.gif")).getImage());
		pack();
		// Centering after pack uses the final window size.
		setLocationRelativeTo(null);		
	}

	/**
	 * The close button uses ActionFinish for its action but replaces the label with its own text.
	 */
	private JButton getButtonFinish() {
		if (buttonClose == null) {
			buttonClose = new JButton(new ActionFinish() {
				public void action(Dialog owner) {
					confirmExit();
				}
			});
			buttonClose.setText(TextBundleAI.getString("0080"));
		}
		return buttonClose;
	}

	private JButton getButtonAbout() {
		if (buttonAbout == null) {
			buttonAbout = new JButton(TextBundleAI.getString("0081"));
			buttonAbout.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new AboutDialog(ShowcaseFrameTabbedPane.this, Configurations.getVersion(), Configurations.getTimeStamp()).setVisible(true);
				}
			});
		}
		return buttonAbout;
	}
	
	private JButton getButtonSettingsAuthCol() {
		if (buttonSettingsAuthCol == null) {
			buttonSettingsAuthCol = new JButton(TextBundleAI.getString("0082") +"..."); 
			buttonSettingsAuthCol.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The second argument is true once the authority-collection tool has been
					// started.
					new PreferencesDialog(ShowcaseFrameTabbedPane.this, authColMain != null).setVisible(true);
				}
			});
		}
		return buttonSettingsAuthCol;
	}
	
	private JButton getButtonSettingsGDPR() {
		if (buttonSettingsGDPR == null) {
			buttonSettingsGDPR = new JButton(TextBundleAI.getString("0083") +"..."); 
			buttonSettingsGDPR.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new FieldDiscoverySettingsDialog(ShowcaseFrameTabbedPane.this).setVisible(true);
				}
			});
		}
		return buttonSettingsGDPR;
	}
	
	private JButton getButtonSettingsAssessment() {
		if (buttonSettingsAssessment == null) {
			buttonSettingsAssessment = new JButton(TextBundleAI.getString("0084")+"..."); 
			buttonSettingsAssessment.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new AssessmentSettingsDialog(ShowcaseFrameTabbedPane.this).setVisible(true);
				}
			});
		}
		return buttonSettingsAssessment;
	}

	private JButton getButtonAssessmentReports() {
		if(buttonAssessmentReports == null) {
			buttonAssessmentReports = new JButton(TextBundleAI.getString("0085")+"...");
			buttonAssessmentReports.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// Cleared first so that a failed or empty listing never shows the list from an
					// earlier click.
					files = null;
					Callable callable = new Callable() {
						public Object call() throws Exception {
						File file = new File(Configurations.getOutputDir());
							// listFiles returns null if the output directory cannot be read; files
							// then stays null and nothing is shown. A name is accepted if the
							// report pattern matches anywhere in it, because find is used rather
							// than matches.
							files = file.listFiles(new FilenameFilter() {
								
								public boolean accept(File dir, String name) {
									Matcher m = ReportCss.reportFileNamePattern.matcher(name);
									return m.find();
								}
							});
							return null;
						}
					};
					ProgressDialog.show(ShowcaseFrameTabbedPane.this, callable, "Retrieving list of reports");
					if(files == null)
						return;
					if(files.length == 0)
						JOptionPane.showMessageDialog(ShowcaseFrameTabbedPane.this, TextBundleAI.getString("0086"));
					else
						new AssessmentReportsDialog(ShowcaseFrameTabbedPane.this, files).setVisible(true);
				}
			});
		}
		return buttonAssessmentReports;
	}
	
	private JButton getButtonStartCollection() {
		if (buttonStartCollection == null) {
			buttonStartCollection = new JButton(TextBundleAI.getString("0087"));
			buttonStartCollection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Until a connection exists the version is unknown, so the button is still
					// enabled; promptAndRun repeats the V7R3 check for this first click.
					if (connectionRemote == null)
						connect();
					if (connectionRemote != null)
						promptAndRun("STRAUTCOL");
				}
			});
		}
		return buttonStartCollection;
	}

	private JButton getButtonEndCollection() {
		if (buttonEndCollection == null) {
			buttonEndCollection = new JButton(TextBundleAI.getString("0088"));
			buttonEndCollection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (connectionRemote == null)
						connect();
					if (connectionRemote != null)
						promptAndRun("ENDAUTCOL");
				}
			});
		}
		return buttonEndCollection;
	}

	private JButton getButtonDeleteCollection() {
		if (buttonDeleteCollection == null) {
			buttonDeleteCollection = new JButton(TextBundleAI.getString("0089"));
			buttonDeleteCollection.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (connectionRemote == null)
						connect();
					if (connectionRemote != null)
						promptAndRun("DLTAUTCOL");
				}
			});
		}
		return buttonDeleteCollection;
	}
	
	/**
	 * showOptionDialog returns the index of the chosen option. OK is index 0, equal to YES_OPTION,
	 * so only OK disposes the frame; Cancel (1) or closing the dialog (-1) keeps it open.
	 */
	private void confirmExit() {
		Object[] options = { NLS_OK, NLS_CANCEL };
		int result = JOptionPane.showOptionDialog(this, String.format(TextBundleAI.getString("0090"), NLS_TITLE) , TextBundleAI.getString("0091"), 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		if (result == JOptionPane.YES_OPTION) {
			dispose();
		}	
	}
	
	private JButton getButtonAuthCol() {
		if(buttonAuthCol == null) {
			buttonAuthCol = new JButton(new BasicAction(TextBundleAI.getString("0092")+"...") {
				public void action(Dialog owner) {
					// The data source is chosen only on the first click: the demo H2 database if
					// the checkbox is ticked, otherwise the remote system. Below V7R3 the user is
					// offered a switch to the demo data. Once the tool exists, the checkbox is
					// disabled so the source cannot change, and later clicks only raise its frame.
					if (authColMain == null) {
						if (ShowcaseFrameTabbedPane.this.getCheckBoxDemo().isSelected()) {
							if(connectionH2AI == null)
								connectToDemo();
							if (connectionH2AI != null) {
								authColMain = new AuthColMain2(connectionH2AI, "DEMO");
							}
						} else {
							if (connectionRemote == null)
								connect();
							if (connectionRemote != null) {
								if (v7r3AndHigher) {
									AS400 as400 = ((AS400JDBCConnection) connectionRemote).getSystem();
									// The system name labels the data set, just as "DEMO" does for
									// the local database.
									authColMain = new AuthColMain2(connectionRemote, as400.getSystemName());
								} else {
									Object[] options = { NLS_OK, NLS_CANCEL };
									int result = JOptionPane.showOptionDialog(ShowcaseFrameTabbedPane.this,
											TextBundleAI.getString("0093"), 
											TextBundleAI.getString("0094"), 
											JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
									if (result == JOptionPane.YES_OPTION) {
										// Ticking the box keeps the checkbox consistent with the
										// data source actually used.
										getCheckBoxDemo().setSelected(true);
										connectToDemo();
										if(connectionH2AI != null) {
											authColMain = new AuthColMain2(connectionH2AI, "DEMO");
										}
									}
								} 
							}
						}
						if(authColMain != null) {
							ShowcaseFrameTabbedPane.this.getCheckBoxDemo().setEnabled(false);
						}
					} else {
						authColMain.frameToFront();
					}
				}
				private void connectToDemo() {
					Callable callable = new Callable() {
						public Object call() throws Exception {
							// The relative path puts the database file under the process's working
							// directory; H2 runs the INIT script when the connection opens.
							String url = String.format(URL_H2_AI, "./authority_collection_data");
							connectionH2AI = DriverManager.getConnection(url);
							return null;
						}
					};
					ProgressDialog.show(ShowcaseFrameTabbedPane.this, callable, "Connecting to local DB");
				}
			});
		}
		return buttonAuthCol;
	}

	private JButton getButtonGDPR() {
		if (buttonGDPR == null) {
			buttonGDPR = new JButton(new BasicAction(TextBundleAI.getString("0095")+"..."){
				
				// These fields belong to the action object and last across clicks, so a local H2
				// connection opened by an earlier failed attempt is reused.
				Map<String, Map<Integer, Object>> map = null;
				Connection connection = null;
				public void action(Dialog owner) {
					// The frame is built once, and only after the local database loads, a remote
					// connection exists and the system is at least V7. Later clicks just show it
					// again and bring it to the front.
					if(gdprFrame == null) {
						Callable callable = new Callable() {
							public Object call() throws Exception {
								if (connection == null)
									connection = H2Db.connect();
								map = H2Db.getMap(connection);
								return null;
							}
						};
						ProgressDialog.show(ShowcaseFrameTabbedPane.this, callable, "Connecting to local DB");
						// A null connection means the callable failed before connecting, so the
						// action stops here.
						if (connection == null)
							return;
						System.out.println(map);
						Vector<Vector<Object>> data = GdprUtils.mapToTableModel(map);
						if (connectionRemote == null)
							connect();
						if (connectionRemote == null)
							return;
						if(!v7AndHigher) {
							JOptionPane.showMessageDialog(ShowcaseFrameTabbedPane.this, TextBundleAI.getString("0096"));
							// Below V7 the button stays disabled for the rest of the session,
							// since the connected system cannot change.
							buttonGDPR.setEnabled(false);
							return;
						}
						// Reaching here requires connectionRemote to be non-null, which only
						// connect sets, so args has at least one element.
						gdprFrame = new GdprFrame(demo, connection, connectionRemote, data, args[0]);
					}
					if(!gdprFrame.isVisible())
						gdprFrame.setVisible(true);
					gdprFrame.toFront();
				}
			});
		}
		return buttonGDPR;
	}

	private JButton getButtonAssessment() {
		if (buttonAssessment == null) {
			buttonAssessment = new JButton(new BasicAction(TextBundleAI.getString("0097")) {
				public void action(Dialog owner) {
					if (connectionRemote == null)
						connect();
					if (connectionRemote != null)
						runAssessment();
				}
			});
		}
		return buttonAssessment;
	}

	private JComponent getButtonsBox() {
	    if(buttonsBox == null) {
	    	buttonsBox = new BxX();
	    	buttonsBox.add(Box.createHorizontalGlue());
	    	buttonsBox.add(getButtonAbout());
	    	buttonsBox.add(GuiTools.gapSmall());
	    	buttonsBox.add(getButtonFinish());
	    }
	    return buttonsBox;
	}
	
	private void connect() {
		// Connector.prompt is given an array with at least one slot even when the program started
		// without arguments.
		if (args == null || args.length == 0) {
			args = new String[1];
		}
		connectionRemote = Connector.prompt(this, args);
		if (connectionRemote != null) {
			// The connected-to text is itself used as a format string, with args[0] filling its
			// placeholder.
			String title = String.format("%s - %s", NLS_TITLE, NLS_CONNECTED_TO);
			setTitle(String.format(title, args[0])); 
			// Run on every new connection, since the version flags and the collection buttons
			// depend on it.
			checkIfV7R3AndHigher();
		}
	}

	private JCheckBox getCheckBoxDemo() {
		if(checkBoxDemo == null) {
			checkBoxDemo = new JCheckBox(TextBundleAI.getString("0098"));
		}
		return checkBoxDemo;
	}
	
	private JPanel getAboutBoxAI() {
		JLabel label = new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/authorityInspector.png")).getImage()));
		BxY bxY_image = new BxY(label, Box.createHorizontalGlue());
		BxY bxY = new BxY();
		
		bxY.add(Box.createVerticalStrut(10));
		// The 500px body width makes the JLabel wrap the HTML text at that width instead of one
		// long line.
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT_AI)));
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT2_AI)));
		bxY.add(Box.createVerticalStrut(20));

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		setInsets(panel, new Insets(10, 10, 10, 10));
		panel.add(bxY_image, BorderLayout.WEST);
		panel.add(bxY, BorderLayout.CENTER);

		return panel;
	}
	
	private JPanel getAboutBoxGDPR() {
		JLabel label = new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/gdpr.png")).getImage()));
		BxY bxY_image = new BxY(label, Box.createHorizontalGlue());
		BxY bxY = new BxY();
		
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT_GDPR)));
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT2_GDPR)));
		bxY.add(Box.createVerticalStrut(10));

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		setInsets(panel, new Insets(10, 10, 10, 10));
		panel.add(bxY_image, BorderLayout.WEST);
		panel.add(bxY, BorderLayout.CENTER);

		return panel;
	}
	
	private JPanel getAboutBoxAssessment() {
		JLabel label = new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/assessment.png")).getImage()));
		BxY bxY_image = new BxY(label, Box.createHorizontalGlue());
		BxY bxY = new BxY();
		
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT_ASSESSMENT)));
		bxY.add(Box.createVerticalStrut(10));
		bxY.add(new JLabel(String.format("<HTML><BODY style=\"width:500px\">%s</BODY></HTML>", NLS_TEXT2_ASSESSMENT)));
		bxY.add(Box.createVerticalStrut(10));

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		setInsets(panel, new Insets(10, 10, 10, 10));
		panel.add(bxY_image, BorderLayout.WEST);
		panel.add(bxY, BorderLayout.CENTER);

		return panel;
	}
	
	/**
	 * The empty border sits inside any existing border, so padding is added without losing the
	 * current one; here each about box gets 10 pixels on all four sides.
	 */
	private static void setInsets(JComponent component, Insets insets) {
        Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
        component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));
	}

	private JPanel getAuthColButtons() {
		BxX bx = new BxX();
		bx.addAll(getButtonStartCollection(), GuiTools.gapSmall(), getButtonEndCollection(), GuiTools.gapSmall(), 
				getButtonDeleteCollection(), Box.createHorizontalGlue());
		return bx;
	}
	
	private void promptAndRun(String command) {
		// This check covers a click made before the first connection, when the collection buttons
		// are still enabled.
		if (!v7r3AndHigher) {
			JOptionPane.showMessageDialog(ShowcaseFrameTabbedPane.this,	TextBundleAI.getString("0099"));
			return;
		}

		AS400 as400 = ((AS400JDBCConnection) connectionRemote).getSystem();
		CommandPrompter cp = new CommandPrompter(this, as400, command);
		// A return of 0 from showDialog leads to running the command string built in the prompter;
		// any other value skips it.
		if (cp.showDialog() == 0) {
			CommandCall commandCall = new CommandCall(as400, cp.getCommandString());
			Callable callable = new Callable() {
				public Object call() throws Exception {
					// On failure the system messages are joined one per line and thrown, so the
					// error leaves the callable through ProgressDialog.show.
					if (!commandCall.run()) {
						AS400Message[] msgList = commandCall.getMessageList();
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < msgList.length; i++) {
							sb.append(msgList[i].getText()).append("\n");
						}
						throw new Exception(sb.toString());
					}
					return null;
				}
			};
			ProgressDialog.show(ShowcaseFrameTabbedPane.this, callable, TextBundleAI.getString("0041"));
		}
	}

	private void runAssessment() {
		// Interruptable lets ProgressDialog stop the run. The fields are volatile because
		// interrupt and call can run on different threads.
		class MyCallable implements Callable, ProgressDialog.Interruptable {
			
			volatile ReportCss rc;
			volatile boolean interrupted;
			
			public void interrupt() {
				interrupted = true;
				// Reading rc once into a local means the null check and the call use the same
				// object.
				ReportCss r = rc;
				if (r != null)
					r.interrupt();
			}
			
			public Object call() throws Exception {
				rc = new ReportCss(ShowcaseFrameTabbedPane.this, 
						((AS400JDBCConnection) connectionRemote).getSystem(),
						connectionRemote, Configurations.getOutputDir());
				// An interrupt that came before rc was assigned could not be forwarded to it, so
				// the flag is checked before starting the run.
				if (interrupted)
					return null;
				rc.run();
				return null;
			}
			
		}
		ProgressDialog.show(ShowcaseFrameTabbedPane.this, new MyCallable(), 
				TextBundleAI.getString("00100")); 
	}
	
	private void checkIfV7R3AndHigher() {
		AS400 as400 = ((AS400JDBCConnection) connectionRemote).getSystem();
		try {
			// Worked values: version 6 gives false and false; version 7 release 2 gives true and
			// false; version 7 release 3 gives true and true; version 8 gives true and true.
			v7AndHigher = as400.getVersion() > 6;
			v7r3AndHigher = as400.getVersion() > 7;
			if (!v7r3AndHigher) {
				v7r3AndHigher = as400.getVersion() == 7 && as400.getRelease() > 2;
			}
			// The collection buttons stay disabled after this, even if a later connection is to a
			// newer system.
			if (!v7r3AndHigher) {
				getButtonStartCollection().setEnabled(false);
				getButtonEndCollection().setEnabled(false);
				getButtonDeleteCollection().setEnabled(false);
			}
		} catch (Exception e) {
			// If the version cannot be read, the flags keep whatever values they had before this
			// call.
			e.printStackTrace();
		}
	}

	// Checks the configured expiry code; exits after showing the code dialog if it is missing, invalid or expired
	private void codeDialog() {
		String status = null;
		String code = Configurations.getExpire();
		if (code == null) {
			status = TextBundleAI.getString("00101");
		} else {
			try {
				// The decrypted values are read by position: index 2 as year, index 3 as month and
				// index 4 as day. A decrypt failure or a short array is caught below and reported
				// as an invalid code.
				int[] is = BradavexCryptUtils.decrypt(code);
				Calendar calendarExpire = Calendar.getInstance();
				calendarExpire.set(Calendar.YEAR, is[2]);
				// Calendar months start at 0, so month 12 becomes 11.
				calendarExpire.set(Calendar.MONTH, is[3] - 1);
				calendarExpire.set(Calendar.DATE, is[4]);
				AboutDialog.setDateExpire(calendarExpire.getTime());
				// Time of day in the expiry calendar comes from when it was created, so expiry is
				// checked against the current moment, not midnight.
				Calendar calendar = java.util.Calendar.getInstance();
				calendar.setTime(new Date());
				if (calendar.after(calendarExpire)) {
					status = TextBundleAI.getString("00102");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				status = TextBundleAI.getString("00103");
			}
		}
		if (status == null) {
			// Reached only with a non-null code. The demo flag is true when the code's second
			// character is '0' and is later passed to the GDPR frame.
			demo = ('0' == code.charAt(1));
		} else {
			new AuthCodeDialog(this, status, code).setVisible(true);
			// The process exits once the code dialog's setVisible call returns.
			System.exit(0);
		}
	}
}
