/*
 * Builds the launcher window, which has three titled sections (data discovery, assessment and
 * authority inspection), and starts each tool from its buttons. The first button that needs a
 * remote host calls connect(), which prompts through Connector.prompt and keeps the connection in
 * connectionRemote for every later button. connect() then reads the host's version and release
 * into flags that enable or block features. Long tasks run as Callables inside ProgressDialog.show
 * and write their results into fields that the caller reads once show returns. When the window
 * opens, codeDialog checks the configured code and may end the program; when it closes, the open
 * connections are closed on a background thread before System.exit.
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
import com.bradavex.authority_collection.swing.BxYScrollable;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.gdpr.Connector;
import com.bradavex.gdpr.FieldDiscoverySettingsDialog;
import com.bradavex.gdpr.GdprFrame;
import com.bradavex.gdpr.GdprUtils;
import com.bradavex.gdpr.H2Db;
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
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class ShowcaseFrame extends BasicFrame
{
  /**
   * Localized section titles, shown as the TitledBorder of each section box in createUI.
   */
  private static final String NLS_AUTHORITY_INSPECTOR          = TextBundleAI.getString("0077"); //$NON-NLS-1$           
  private static final String NLS_DATA_DISCOVERY_FOR_GDPR_PCI  = TextBundleAI.getString("0078"); //$NON-NLS-1$         
  private static final String NLS_ASSESSMENT                   = TextBundleAI.getString("0079"); //$NON-NLS-1$          
  
  /**
   * Not localized; used in the window title and formatted into the exit confirmation text.
   */
  private static final String NLS_TITLE      = "Security Assessment";
  
  /**
   * Each text gets a leading paragraph tag so it sits inside the HTML body that the about boxes
   * wrap around it.
   */
  private static final String NLS_TEXT_AI     = "<p>" + TextBundleAI.getString("0004"); //$NON-NLS-1$          
  private static final String NLS_TEXT2_AI    = "<P>" + TextBundleAI.getString("0005"); //$NON-NLS-1$
  
  private static final String NLS_TEXT_GDPR   = "<p>" + TextBundleAI.getString("0073"); //$NON-NLS-1$          
  private static final String NLS_TEXT2_GDPR  = "<P>" + TextBundleAI.getString("0074"); //$NON-NLS-1$
  
  private static final String NLS_TEXT_ASSESSMENT   = "<p>" + TextBundleAI.getString("0075"); //$NON-NLS-1$          
  private static final String NLS_TEXT2_ASSESSMENT  = "<P>" + TextBundleAI.getString("0076"); //$NON-NLS-1$
  
  private static final String NLS_OK     = TextBundleAI.getString("0072"); //$NON-NLS-1$
  private static final String NLS_CANCEL = TextBundleAI.getString("0026"); //$NON-NLS-1$        
  private static final String NLS_CONNECTED_TO = TextBundleAI.getString("0002"); //$NON-NLS-1$

  /**
   * Components are built lazily by their getters and cached here, so createUI, GuiTools.adjust and
   * the listeners all share one instance of each.
   */
  private JComponent       buttonsBox;
  private JButton          buttonClose;
  private JButton          buttonAbout;
  
  private JButton          buttonAuthCol;
  private JButton          buttonSettingsAuthCol;
  private JButton          buttonSettingsGDPR;
  private JButton          buttonGDPR;
  private JButton          buttonAssessment;
  private JButton          buttonSettingsAssessment;
  private JButton          buttonAssessmentReports;
  private JCheckBox        checkBoxDemo;
  
  /**
   * connectionH2AI is opened only by connectToDemo for demo mode; connectionRemote is set by
   * connect() and reused by every remote feature, so null means no connection has been made yet.
   */
  private Connection       connectionH2AI;
  private Connection       connectionLocal;
  private Connection       connectionRemote;
  
  /**
   * Stays null until the first successful open; once set, later presses only bring its frame to
   * the front, and PreferencesDialog is told it exists.
   */
  private AuthColMain2     authColMain;
  /**
   * Created once, on the first successful GDPR press; later presses only reshow it.
   */
  private GdprFrame       gdprFrame;
  
  /**
   * connect() replaces a null or empty array with a one-element array, and args[0] is then
   * formatted into the title and passed to GdprFrame.
   */
  private String[]   args;
  /**
   * The %s receives the database path, e.g. "./authority_collection_data" gives
   * "jdbc:h2:./authority_collection_data;user=SA;...", and the H2 INIT clause runs the classpath
   * script when the connection opens.
   */
  private static final String URL_H2_AI = "jdbc:h2:%s;user=SA;password=;INIT=RUNSCRIPT FROM 'classpath:/com/bradavex/authority_collection/authority_collection_data.sql'"; // creates and fills the demo database
  
  private JButton          buttonStartCollection;
  private JButton          buttonEndCollection;
  private JButton          buttonDeleteCollection;
  
  /**
   * The version flags stay false until checkIfV7R3AndHigher runs after a successful connect; demo
   * is set by codeDialog from the stored code.
   */
  private boolean          v7AndHigher;
  private boolean          v7r3AndHigher;
  private boolean          demo;
  
  /**
   * Filled by the report-listing Callable; reset to null before each listing, so a failed scan
   * leaves it null.
   */
  private File[]  files;
  
  /**
   * args stays null here; connect() later replaces it with a one-element array before prompting.
   */
  public ShowcaseFrame()
  {
    createUI();
  }
  
  public ShowcaseFrame(String[] args)
  {
    this.args = args;
    createUI();
  }
  
  /**
   * The sections are built in one order but added to the scrollable panel in another: data
   * discovery first, then assessment, then authority inspection.
   */
  private void createUI()
  {
    BxY bxyAuthCol      = new BxY(new TitledBorder(NLS_AUTHORITY_INSPECTOR));
    BxY bxyGDPR         = new BxY(new TitledBorder(NLS_DATA_DISCOVERY_FOR_GDPR_PCI));
    BxY bxyAssessment   = new BxY(new TitledBorder(NLS_ASSESSMENT));
    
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
    
    
    // Every section button and the demo checkbox go through this single GuiTools.adjust call; a
    // new section button should be added here so it is treated like the others.
    GuiTools.adjust(
        getButtonStartCollection(), 
        getButtonEndCollection(), 
        getButtonDeleteCollection(), 
        getButtonAuthCol(), 
        getButtonSettingsAuthCol(), 
        getCheckBoxDemo(),
        getButtonGDPR(),
        getButtonSettingsGDPR(),
        getButtonAssessment(),
        getButtonSettingsAssessment(),
        getButtonAssessmentReports());

    
    BxYScrollable panel = new BxYScrollable();
    panel.add(bxyGDPR);
    panel.add(GuiTools.gapSmall());
    panel.add(bxyAssessment);
    panel.add(GuiTools.gapSmall());
    panel.add(bxyAuthCol);
    add(panel);
    
    add(GuiTools.gapSmall());
    add(GuiTools.gapSmall());
    add(GuiTools.crtSeparator());
    add(GuiTools.gapSmall());
    add(getButtonsBox());
    setLocationRelativeTo(getOwner());
    // Enter presses Close, which still asks for confirmation before disposing.
    getRootPane().setDefaultButton(getButtonFinish());
    this.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        // Closing from the title bar goes through the same confirmation as the Close button, and
        // only OK disposes the frame.
        confirmExit();
      }
      
      @Override
      public void windowClosed(WindowEvent e)
      {
        // Runs after dispose(); the connections are closed off the event thread so the UI is not
        // blocked, and each close failure is only printed, so the other closes and the exit still
        // happen.
        new Thread() 
        {
          @Override
          public void run()
          {
            if (connectionRemote != null)
            {
              try
              {
                connectionRemote.close();
              }
              catch (SQLException e)
              {
                e.printStackTrace();
              }
            }
            if (connectionLocal != null)
            {
              try
              {
                connectionLocal.close();
              }
              catch (SQLException e)
              {
                e.printStackTrace();
              }
            }
            if (connectionH2AI != null)
            {
              try
              {
                connectionH2AI.close();
              }
              catch (SQLException e)
              {
                e.printStackTrace();
              }
            }
            // Ends the JVM only after all three close attempts, whether or not they succeeded.
            System.exit(0);
          }
        }.start();
      }
      
      @Override
      public void windowOpened(WindowEvent e)
      {
        // The code check runs before the user can press anything; a failing check exits inside
        // codeDialog.
        codeDialog();
        super.windowOpened(e);
      }
    });
    setTitle(NLS_TITLE);
    
    setIconImage(new ImageIcon(this.getClass().getResource("/com/bradavex/showcase/images/windowImage_32.gif")).getImage()); //$NON-NLS-1$
    
    // Packing first gives the window its final size, so the following call centers it on the
    // screen with that size.
    pack();
    setLocationRelativeTo(null);
  }
  
  
  private JButton getButtonFinish()
  {
    if (buttonClose == null)
    {
      // ActionFinish calls action() on press, and it routes to confirmExit rather than closing
      // directly.
      buttonClose = new JButton(new ActionFinish()
      {
        @Override
        public void action(Dialog owner)
        {
          confirmExit();
        }
      });
      buttonClose.setText(TextBundleAI.getString("0080")); //$NON-NLS-1$       
    }
    return buttonClose;
  }

  
  private JButton getButtonAbout()
  {
    if (buttonAbout == null)
    {
      buttonAbout = new JButton(TextBundleAI.getString("0081")); //$NON-NLS-1$  
      buttonAbout.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Shows the version and build timestamp read from Configurations.
          new AboutDialog(ShowcaseFrame.this, Configurations.getVersion(), Configurations.getTimeStamp()).setVisible(true);
        }
      });
    }
    return buttonAbout;
  }

  private JButton getButtonSettingsAuthCol()
  {
    if (buttonSettingsAuthCol == null)
    {
      buttonSettingsAuthCol = new JButton(TextBundleAI.getString("0082")); //$NON-NLS-1$                           
      buttonSettingsAuthCol.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // The second argument tells the dialog whether the authority tool is already open.
          new PreferencesDialog(ShowcaseFrame.this, authColMain != null).setVisible(true);
        }
      });
    }
    return buttonSettingsAuthCol;
  }

  private JButton getButtonSettingsGDPR()
  {
    if (buttonSettingsGDPR == null)
    {
      buttonSettingsGDPR = new JButton(TextBundleAI.getString("0083")); //$NON-NLS-1$                           
      buttonSettingsGDPR.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          new FieldDiscoverySettingsDialog(ShowcaseFrame.this).setVisible(true);
        }
      });
    }
    return buttonSettingsGDPR;
  }

  private JButton getButtonSettingsAssessment()
  {
    if (buttonSettingsAssessment == null)
    {
      buttonSettingsAssessment = new JButton(TextBundleAI.getString("0084")); //$NON-NLS-1$   
      buttonSettingsAssessment.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          new AssessmentSettingsDialog(ShowcaseFrame.this).setVisible(true);
        }
      });
    }
    return buttonSettingsAssessment;
  }

  
  private JButton getButtonAssessmentReports()
  {
    if (buttonAssessmentReports == null)
    {
      buttonAssessmentReports = new JButton(TextBundleAI.getString("0085")); //$NON-NLS-1$   
      buttonAssessmentReports.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // Cleared first so that a listing which fails or is interrupted leaves null and the
          // method returns silently.
          files = null;
          Callable<Void> callable = new Callable<Void>()
          {
            @Override
            public Void call() throws Exception
            {
              File file = new File(Configurations.getOutputDir());
              // File.listFiles returns null when the directory is missing or unreadable; the
              // filter uses find(), so the pattern may match anywhere in a name unless it is
              // anchored.
              files = file.listFiles(new FilenameFilter()
              {
                @Override
                public boolean accept(File dir, String name)
                {
                  Matcher m = ReportCss.reportFileNamePattern.matcher(name);
                  return m.find();
                }
              });
              return null;
            }
          };
          ProgressDialog.show(ShowcaseFrame.this, callable, "Retrieving list of reports"); 
          // null means no listing; an empty array gives a message; any other result opens the
          // reports dialog with the found files.
          if (files == null) return;
          
          if (files.length == 0)
          {
            JOptionPane.showMessageDialog(ShowcaseFrame.this, TextBundleAI.getString("0086")); //$NON-NLS-1$
          }
          else
          {
            new AssessmentReportsDialog(ShowcaseFrame.this, files).setVisible(true);
          }
          
        }
      });
    }
    return buttonAssessmentReports;
  }

  private JButton getButtonStartCollection()
  {
    if (buttonStartCollection == null)
    {
      buttonStartCollection = new JButton(TextBundleAI.getString("0087"));
      buttonStartCollection.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          // The three collection buttons share this pattern: connect only if needed, and if the
          // user cancels the prompt, connectionRemote stays null and nothing runs.
          if (connectionRemote == null) connect();
          if (connectionRemote != null) promptAndRun("STRAUTCOL");
        }
      });
    }
    return buttonStartCollection;
  }

  private JButton getButtonEndCollection()
  {
    if (buttonEndCollection == null)
    {
      buttonEndCollection = new JButton(TextBundleAI.getString("0088"));
      buttonEndCollection.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          if (connectionRemote == null) connect();
          if (connectionRemote != null) promptAndRun("ENDAUTCOL");
        }
      });
    }
    return buttonEndCollection;
  }

  private JButton getButtonDeleteCollection()
  {
    if (buttonDeleteCollection == null)
    {
      buttonDeleteCollection = new JButton(TextBundleAI.getString("0089"));
      buttonDeleteCollection.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(ActionEvent e)
        {
          if (connectionRemote == null) connect();
          if (connectionRemote != null) promptAndRun("DLTAUTCOL");
        }
      });
    }
    return buttonDeleteCollection;
  }


  

  


  private void confirmExit()
  {
    // The OK option is at index 0, which equals JOptionPane.OK_OPTION, so only choosing it
    // disposes; Cancel (1) or closing the dialog (-1) keeps the frame open.
    Object[] options = {NLS_OK, NLS_CANCEL};
    int result = JOptionPane.showOptionDialog(this, String.format(TextBundleAI.getString("0090"),
        NLS_TITLE), TextBundleAI.getString("0091"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[0]);
    if (result == JOptionPane.OK_OPTION)
    {
      dispose();
    }
  }

  
  
  
  /**
   * On the first successful press, demo mode uses the local H2 database labelled "DEMO"; live mode
   * needs V7R3 or later and uses the host's system name, and an older host gets an offer to switch
   * to demo. Once the tool exists the demo checkbox is disabled, so the mode cannot change
   * afterwards.
   */
  private JButton getButtonAuthCol()
  {
    if (buttonAuthCol == null)
    {
      buttonAuthCol = new JButton(new BasicAction(TextBundleAI.getString("0092"))
      {
        @Override
        public void action(Dialog owner)
        {
          if (authColMain == null)
          {
            if (getCheckBoxDemo().isSelected())
            {
              if (connectionH2AI == null) connectToDemo();
              if (connectionH2AI != null)
              {
                authColMain = new AuthColMain2(connectionH2AI, "DEMO");
              }
            }
            else
            {
              if (connectionRemote == null) connect();
              if (connectionRemote != null)
              {
                if (v7r3AndHigher)
                {
                  // The remote connection is cast to the JTOpen JDBC connection to reach its AS400
                  // object, whose system name labels the collection.
                  AS400 as400 = ((AS400JDBCConnection)connectionRemote).getSystem();
                  authColMain = new AuthColMain2(connectionRemote, as400.getSystemName());
                }
                else
                {
                  // Live mode needs V7R3 or higher; offer to switch to demo mode
                  Object[] options = {NLS_OK, NLS_CANCEL};
                  int result = JOptionPane.showOptionDialog(ShowcaseFrame.this, 
                      TextBundleAI.getString("0093"),
                      TextBundleAI.getString("0094"),
                      JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                      options, options[0]);
                  if (result == JOptionPane.OK_OPTION)
                  {
                    getCheckBoxDemo().setSelected(true);
                    connectToDemo();
                    if (connectionH2AI != null)
                    {
                      authColMain = new AuthColMain2(connectionH2AI, "DEMO");
                    }
                  }                    
                }
              }
            }
            if (authColMain != null )
            {
              // Locks the mode choice once the tool is open, because later presses reuse
              // authColMain.
              getCheckBoxDemo().setEnabled(false);
            }
          }
          else
          {
            authColMain.frameToFront();
          }
        }

        // Opens the H2 database inside a progress dialog; if the connection throws, connectionH2AI
        // stays null, and callers check for null before using it.
        private void connectToDemo()
        {
          Callable<Void> callable = new Callable<Void>()
          {
            @Override
            public Void call() throws Exception
            {
              String url = String.format(URL_H2_AI, "./authority_collection_data");
              connectionH2AI = DriverManager.getConnection(url);
              return null;
            }
          };
          ProgressDialog.show(ShowcaseFrame.this, callable, "Connecting to local DB");
        }
        
      });
    }
    return buttonAuthCol;
  }
  
  private JButton getButtonGDPR()
  {
    if (buttonGDPR == null)
    {
      buttonGDPR = new JButton(new BasicAction(TextBundleAI.getString("0095"))
      {
        // Kept in the action object across presses, so an H2 connection opened on one press is
        // reused if a later step of that press stops early, for example when the remote prompt is
        // cancelled.
        Map<String, Map<Integer, Object>> map = null;
        Connection connection = null;
        
        @Override
        public void action(Dialog owner)
        {
          if (gdprFrame == null)
          {
            Callable<Void> callable = new Callable<Void>()
            {
              @Override
              public Void call() throws Exception
              {
                // Loading the map repeats on every press until the frame is created, but the
                // connection is opened only once.
                if (connection == null) connection = H2Db.connect();
                map = H2Db.getMap(connection);
                return null;
              }
            };
            
            ProgressDialog.show(ShowcaseFrame.this, callable, "Connecting to local DB");
            // A failed H2 connect leaves connection null, and the press ends without prompting for
            // the remote host.
            if (connection == null) return;
            System.out.println(map);
            
            // Turns the loaded map into table rows before the remote prompt, so the data is ready
            // when the frame is built.
            Vector<Vector<Object>> data = GdprUtils.mapToTableModel(map);
            
            if (connectionRemote == null) connect();
            if (connectionRemote == null) return;
            
            // The flag comes from checkIfV7R3AndHigher; on a host below V7 the button is disabled
            // for the rest of the session.
            if (!v7AndHigher)
            {
              JOptionPane.showMessageDialog(ShowcaseFrame.this, TextBundleAI.getString("0096"));
              buttonGDPR.setEnabled(false);
              return;
            }
            
            // args[0] is the same value that connect() formats into the window title.
            gdprFrame = new GdprFrame(demo, connection, connectionRemote, data, args[0]);
          }
          // Later presses skip creation and only reshow and raise the existing frame.
          if (!gdprFrame.isVisible()) gdprFrame.setVisible(true);
          gdprFrame.toFront();
        }
        
      });
    }
    return buttonGDPR;
  }
  
  private JButton getButtonAssessment()
  {
    if (buttonAssessment == null)
    {
      buttonAssessment = new JButton(new BasicAction(TextBundleAI.getString("0097"))
      {
        @Override
        public void action(Dialog owner)
        {
          // The assessment runs only once a remote connection exists; cancelling the prompt does
          // nothing.
          if (connectionRemote == null) connect();
          if (connectionRemote != null)
          {
            runAssessment();
          }
        }

      });
    }
    return buttonAssessment;
  }
  
  private JComponent getButtonsBox()
  {
    if (buttonsBox == null)
    {
      buttonsBox = new BxX();
      // The glue pushes About and Close to the right edge.
      buttonsBox.add(Box.createHorizontalGlue());
      buttonsBox.add(getButtonAbout());
      buttonsBox.add(GuiTools.gapSmall());
      buttonsBox.add(getButtonFinish());
    }
    return buttonsBox;
  }
  
  private void connect()
  {
    // Connector.prompt receives an array with at least one slot, so it can store the host value
    // that args[0] is later read from.
    if (args == null || args.length == 0)
    {
      args = new String[1];
    }
    connectionRemote = Connector.prompt(this, args);
    if (connectionRemote != null)
    {
      // NLS_CONNECTED_TO is itself a format string: the first format embeds it, and the second
      // fills its placeholder with args[0]; if it held one %s and args[0] were "SYS1", the title
      // would read "Security Assessment - " followed by that text with "SYS1" filled in.
      String title = String.format("%s - %s", NLS_TITLE, NLS_CONNECTED_TO);
      setTitle(String.format(title, args[0]));
      // The version flags are set here, before any feature that depends on them is used.
      checkIfV7R3AndHigher();
    }
  }
  
  private JCheckBox getCheckBoxDemo()
  {
    if (checkBoxDemo == null)
    {
      checkBoxDemo = new JCheckBox(TextBundleAI.getString("0098"));
    }
    return checkBoxDemo;
  }
  
  /**
   * The image goes WEST and the text CENTER; the width in the HTML body style makes the JLabel
   * wrap the text at 500 pixels instead of using one long line.
   */
  private  JPanel  getAboutBoxAI()
  {
    JLabel label =  new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/authorityInspector.png")).getImage())); //$NON-NLS-1$
    BxY bxY_image = new BxY(label, Box.createHorizontalGlue());
    
    BxY bxY = new BxY();
    bxY.add(Box.createVerticalStrut(10)); 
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
  
  private JPanel getAboutBoxGDPR()
  {
    // Same layout as the authority box, with the GDPR image and texts; only the last strut differs
    // from the authority box.
    JLabel label =  new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/gdpr.png")).getImage())); //$NON-NLS-1$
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
  
  private JPanel getAboutBoxAssessment()
  {
    JLabel label =  new JLabel(new ImageIcon(new ImageIcon(VisualizerFrame.class.getResource("/com/bradavex/showcase/images/assessment.png")).getImage())); //$NON-NLS-1$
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
   * createCompoundBorder keeps any existing border on the outside and adds the empty border inside
   * it, so insets of 10 give 10 pixels of padding within the current border.
   */
  private static void setInsets(JComponent component, Insets insets)
  {
    Border emptyBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    component.setBorder(BorderFactory.createCompoundBorder(component.getBorder(), emptyBorder));
  }

  private JPanel getAuthColButtons()
  {
    BxX bx = new BxX();
    bx.addAll(
        getButtonStartCollection(), 
        GuiTools.gapSmall(), 
        getButtonEndCollection(), 
        GuiTools.gapSmall(),
        getButtonDeleteCollection(),
        Box.createHorizontalGlue());
        
    return bx;
  }
  
  private void promptAndRun(String command)
  {
    // Checked again here because the collection commands need V7R3 or later; the message is shown
    // instead of the prompt.
    if (!v7r3AndHigher)
    {
      JOptionPane.showMessageDialog(this, TextBundleAI.getString("0099")); //$NON-NLS-1$
      return;
    }
    
    AS400 as400 = ((AS400JDBCConnection)connectionRemote).getSystem();
    CommandPrompter  cp = new CommandPrompter(this, as400, command);
    // Only a result of 0 from the prompter runs the command; any other result returns without
    // running anything.
    if (cp.showDialog() == 0)
    {
      final CommandCall commandCall = new CommandCall(as400,  cp.getCommandString());
      Callable<Void> callable = new Callable<Void>()
      {
        @Override
        public Void call() throws Exception
        {
          // On failure the texts of all returned messages are joined, one per line (messages "A"
          // and "B" give "A\nB\n"), and thrown, so the failure reaches ProgressDialog as the
          // exception message.
          if (!commandCall.run())
          {
            AS400Message[] msgList = commandCall.getMessageList();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < msgList.length; i++)
            {
              sb.append(msgList[i].getText()).append("\n");
            }
            throw new Exception(sb.toString());
          }
          return null;
        }};
      ProgressDialog.show(this, callable, TextBundleAI.getString("0041"));
    }
  }
  
  private void runAssessment()
  {
    // The Callable also implements the progress dialog's Interruptable, so a cancel can reach a
    // report that is already running.
    class MyCallable implements Callable<Void>, ProgressDialog.Interruptable
    {
      /**
       * Both fields are volatile because interrupt() and call() run on different threads.
       */
      volatile ReportCss rc;
      volatile boolean interrupted;

      @Override
      public void interrupt()
      {
        interrupted = true;
        // Reads rc once into a local so that the null check and the interrupt act on the same
        // object.
        ReportCss r = rc;
        if (r != null) r.interrupt();
      }

      @Override
      public Void call() throws Exception
      {
        rc = new ReportCss(ShowcaseFrame.this, ((AS400JDBCConnection)connectionRemote).getSystem(), connectionRemote, Configurations.getOutputDir());
        // Covers a cancel that arrives before rc is published: interrupt() sets the flag before it
        // reads rc, and call() sets rc before it reads the flag, so with volatile at least one
        // side sees the other and the report is either skipped or interrupted.
        if (interrupted) return null;
        rc.run();
        return null;
      }
    }
    ProgressDialog.show(this, new MyCallable(), TextBundleAI.getString("00100"));
  }
  
  private void checkIfV7R3AndHigher()
  {
    
    // The AS400 object comes from the JDBC connection, so this must run only after
    // connectionRemote is set.
    AS400 as400 =  ((AS400JDBCConnection)connectionRemote).getSystem();
    
    try
    {
      // Examples: version 6 gives both flags false; 7.2 sets only v7AndHigher and disables the
      // three collection buttons; 7.3 or any version above 7 sets both flags.
      v7AndHigher = as400.getVersion() > 6;
      
      v7r3AndHigher = as400.getVersion() > 7;
      if (!v7r3AndHigher)
      {
        v7r3AndHigher = as400.getVersion() == 7 && as400.getRelease() > 2;
      }
      if (!v7r3AndHigher) 
      {
        getButtonStartCollection().setEnabled(false);
        getButtonEndCollection().setEnabled(false);
        getButtonDeleteCollection().setEnabled(false);
      }
    }
    catch (Exception e)
    {
      // If reading the version throws, the flags keep their earlier values and the buttons are not
      // disabled.
      e.printStackTrace();
    }
  }
  
  private void codeDialog()
  {
    // status stays null only when a code exists, decrypts and has not expired; any other outcome
    // sets a message.
    String status = null;
    String code = Configurations.getExpire();
      
    if (code == null)
    {
      status = TextBundleAI.getString("00101"); //$NON-NLS-1$
    }
    else
    {
      try
      {
        // The decrypted code carries the expiry year, month and day at indexes 2..4
        int[] parts = BradavexCryptUtils.decrypt(code);
        // Only year, month and day are set, so both calendars keep the current time of day, and a
        // code dated today already counts as past, because the second calendar is taken a moment
        // later.
        Calendar calendarExpire = Calendar.getInstance();
        calendarExpire.set(Calendar.YEAR, parts[2]);
        // Calendar months are zero-based, so a stored month of 3 becomes index 2 (March).
        calendarExpire.set(Calendar.MONTH,  parts[3] - 1);
        calendarExpire.set(Calendar.DAY_OF_MONTH, parts[4]);
        AboutDialog.setDateExpire(calendarExpire.getTime());
        
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        if (calendar.after(calendarExpire))
        {
          status = TextBundleAI.getString("00102"); //$NON-NLS-1$
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        status = TextBundleAI.getString("00103"); //$NON-NLS-1$
      }
    }
    if (status == null) 
    {
      // A null status implies the code was not null, so charAt is reached only on a present code;
      // a '0' at index 1 of the stored string turns on demo mode.
      demo = '0' == code.charAt(1);
    }
    else
    {
      (new AuthCodeDialog(this, status, code)).setVisible(true);
      // Any failing status ends the program once AuthCodeDialog has been shown, so the frame is
      // never used after a failed check.
      System.exit(0);
    }
  }
  
}
