/*
 * Obtains an AS400 JDBC connection for the system named in the caller's parameters. It first tries
 * credentials saved encrypted in a per-system file in the accounts folder, and otherwise asks for
 * them in this dialog. Static connect(owner, params) loads and decrypts the saved data and opens
 * the connection through run(); it falls back to prompt() when there is no saved data or no
 * connection results. prompt() builds the dialog and init() lays it out. The Finish action calls
 * the instance connect(), which checks the fields, may save them through save(), and stores the
 * connection that prompt() returns. Each connection opened by run() then passes through
 * authorize() before it is handed back.
 */
package com.bradavex.visualizer.fs;

import com.ibm.as400.access.AS400JDBCConnection;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.dialogs.JobDialog;
import com.bradavex.visualizer.util.swing.Components;
import com.bradavex.visualizer.y.BasicDialog;
import com.bradavex.visualizer.y.Button;
import com.bradavex.visualizer.y.BxX;
import com.bradavex.visualizer.y.BxYScrollable;
import com.bradavex.visualizer.y.GuiTools;
import com.bradavex.visualizer.y.actions.ActionCancel;
import com.bradavex.visualizer.y.actions.ActionFinish;
import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Shell32Util;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.commons.lang.StringUtils;

public class Connector extends BasicDialog {

    private static final String NLS_ACCOUNTS = TextBundle.getString("00121");
    private static final String NLS_PASSWORD = TextBundle.getString("00122");
    private static final String NLS_USER = TextBundle.getString("00123");
    private static final String NLS_SYSTEM = TextBundle.getString("00124");
    private static final String NLS_USE_SSL = TextBundle.getString("00126");
    private static final String NLS_SAVE_CONNECTION_DATA = TextBundle.getString("00127");
    private static final String NLS_CONNECT_TO_SYSTEM = TextBundle.getString("00128");
    private static final String NLS_MESSAGE = TextBundle.getString("00129");
    private static final String NLS_INFORMATION = TextBundle.getString("00130");
    private static final String NLS_PASSWORD_IS_BLANK = TextBundle.getString("00131");
    private static final String NLS_USER_ID_IS_BLANK = TextBundle.getString("00132");
    private static final String NLS_SYSTEM_NAME_IS_BLANK = TextBundle.getString("00133");
    private static final String NLS_NO_AUTHORIZATION_APPLICATION_WILL_EXIT = TextBundle.getString("00134");
    /**
     * Two %s slots: the system name, then "true" or "false" for the secure property, taken either
     * from the SSL check box or from the saved account data.
     */
    private static final String URL_AS00 = "jdbc:as400:%s;naming=system;prompt=false;errors=full;date format=iso;translate binary=true;secure=%s";
    /**
     * Holds one file per system name, named exactly as typed; load() and save() both resolve files
     * against it. Off Windows the path is relative, so it depends on the working directory.
     */
    public static File acountsFolder;
    static {
        if (Platform.isWindows()) {
            // 26 = CSIDL_APPDATA
            acountsFolder = new File(Shell32Util.getFolderPath(26) + File.separator + "BradaVex iBi" + File.separator + "accounts");
        } else {
            acountsFolder = new File("accounts");
        }
    }
    private JButton buttonFinish;
    private Action actionFinish;
    private Action actionCancel;
    private JComponent buttonsBox;
    private BxYScrollable scrollableBox;
    private JButton buttonAccounts;
    private JTextField systemField;
    private JTextField userField;
    private JPasswordField passwordField;
    /**
     * Stays null unless the instance connect() succeeded; prompt() returns it after the dialog has
     * been shown.
     */
    private AS400JDBCConnection connection;
    private JCheckBox checkBoxSSL;
    private JCheckBox checkBoxSave;
    private JTextPane textPane;
    /**
     * The caller's array: index 2 is the default system name and the key of its saved account
     * file, while indexes 1 and 0 go to authorize() as its user and seed.
     */
    private String[] parameters;

    private Connector() {
    }

    public Connector(Frame owner) {
        super(owner);
    }

    private Connector(Dialog owner) {
        super(owner);
    }

    /**
     * parameters must be assigned before getScrollableBox() runs, because that method reads
     * parameters[2] to prefill the system field.
     */
    private void init(String[] params) {
        parameters = params;
        setTitle(NLS_CONNECT_TO_SYSTEM);
        if (!acountsFolder.exists()) {
            acountsFolder.mkdirs();
        }
        {
            setTitle(NLS_CONNECT_TO_SYSTEM);
            add(getScrollableBox());
            checkBoxSave = new JCheckBox(NLS_SAVE_CONNECTION_DATA);
            add(new BxX(checkBoxSave, getButtonAccounts(), Box.createHorizontalGlue()));
            add(GuiTools.gapSmall());
        }
        add(GuiTools.crtSeparator());
        add(GuiTools.gapSmall());
        {
            add(getButtonsBox());
        }
        // The message height is measured before pack() and the text is set afterwards, so the
        // window is enlarged by that height plus 50 pixels to give the wrapped HTML message room
        // after packing.
        int height = GuiTools.computeTextPaneHeight(getTextPaneMessage(), TextBundle.getString("00129"), 300);
        pack();
        textPane.setText(String.format(NLS_MESSAGE, NLS_SAVE_CONNECTION_DATA));
        setSize(getWidth(), getHeight() + height + 50);
        setLocationRelativeTo(getOwner());

        // Enter triggers Finish. Keyboard cancel and closing the window both run the Cancel
        // action, which only disposes and leaves connection null.
        setDefaultButton(getButtonFinish());
        attachKeyboardActions(getActionCancel());
        attachWindowClosingAction(getActionCancel());
    }
    protected JButton getButtonFinish() {
        if (buttonFinish == null) {
            buttonFinish = new Button(getActionFinish());
        }
        return buttonFinish;
    }

    private Action getActionFinish() {
        if (actionFinish == null) {
            actionFinish = new ActionFinish() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    connect();
                }
            };
        }
        return actionFinish;
    }

    protected Action getActionCancel() {
        if (actionCancel == null) {
            actionCancel = new ActionCancel() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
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
            scrollableBox.add(new BxX(getTextPaneMessage()));
            scrollableBox.add(GuiTools.gapLarge());
            {
                systemField = new JTextField();
                userField = new JTextField();
                passwordField = new JPasswordField();
                systemField.setText(parameters[2]);
                JLabel labelSystem = new JLabel(NLS_SYSTEM + ":");
                JLabel labelUser = new JLabel(NLS_USER + ":");
                JLabel labelPassword = new JLabel(NLS_PASSWORD + ":");
                // In Hebrew the field is placed before its label and the texts are oriented right
                // to left; otherwise each row is label, gap, field.
                Components.adjustX(new JComponent[] { labelSystem, labelUser, labelPassword }, true);
                if (TextBundle.isHebrew()) {
                    getTextPaneMessage().setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                    labelSystem.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                    labelUser.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                    labelPassword.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
                    scrollableBox.add(new BxX(systemField, GuiTools.gapSmall(), labelSystem));
                    scrollableBox.add(GuiTools.gapSmall());
                    scrollableBox.add(new BxX(userField, GuiTools.gapSmall(), labelUser));
                    scrollableBox.add(GuiTools.gapSmall());
                    scrollableBox.add(new BxX(passwordField, GuiTools.gapSmall(), labelPassword));
                } else {
                    scrollableBox.add(new BxX(labelSystem, GuiTools.gapSmall(), systemField));
                    scrollableBox.add(GuiTools.gapSmall());
                    scrollableBox.add(new BxX(labelUser, GuiTools.gapSmall(), userField));
                    scrollableBox.add(GuiTools.gapSmall());
                    scrollableBox.add(new BxX(labelPassword, GuiTools.gapSmall(), passwordField));
                }

            }
            scrollableBox.add(GuiTools.gapSmall());
            {
                checkBoxSSL = new JCheckBox(NLS_USE_SSL);
                scrollableBox.add(new BxX(checkBoxSSL, Box.createHorizontalGlue()));
            }
        }
        return scrollableBox;
    }

    private JButton getButtonAccounts() {
        if (buttonAccounts == null) {
            buttonAccounts = new JButton();
            buttonAccounts.setText(String.format("<HTML><U>%s</U>", NLS_ACCOUNTS));
            buttonAccounts.setBorderPainted(false);
            buttonAccounts.setOpaque(false);
            buttonAccounts.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            buttonAccounts.setBackground(Color.lightGray);
            buttonAccounts.setForeground(Color.BLUE);
            // Capping the maximum size at the preferred size keeps the surrounding box from
            // stretching this link-styled button.
            buttonAccounts.setMaximumSize(buttonAccounts.getPreferredSize());
            buttonAccounts.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    new AccountsDialog(Connector.this).setVisible(true);
                }
            });
        }
        return buttonAccounts;
    }

    private JTextPane getTextPaneMessage() {
        if (textPane == null) {
            textPane = new JTextPane();
            textPane.setEditorKit(new HTMLEditorKit());
            textPane.setEditable(false);
            textPane.setOpaque(false);
        }
        return textPane;
    }

    private void connect() {
        // The checks run in order and stop at the first failure, focusing the offending field:
        // system, then user, then password. Only system and user are trimmed, so a password of
        // blanks passes its check.
        if (systemField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, NLS_SYSTEM_NAME_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
            systemField.requestFocus();
            return;
        }
        if (userField.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(this, NLS_USER_ID_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
            userField.requestFocus();
            return;
        }
        if (passwordField.getDocument().getLength() == 0) {
            JOptionPane.showMessageDialog(this, NLS_PASSWORD_IS_BLANK, NLS_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
            passwordField.requestFocus();
            return;
        }
        // Saving starts before the connection is tried, so the credentials are written even if the
        // connection then fails.
        if (checkBoxSave.isSelected()) {
            save();
        }
        String url = String.format(URL_AS00,
                systemField.getText(),
                Boolean.toString(checkBoxSSL.isSelected()));
        // Unlike the saved-data path, this URL uses the system field as typed, without trimming.
        RunnableConnection runnable = run(this, url, userField.getText(), new String(passwordField.getPassword()), parameters);
        connection = runnable.getConnection();
        // On failure the dialog stays open so the user can correct the fields and try again.
        if (connection == null) {
            return;
        }
        dispose();
    }

    public static AS400JDBCConnection connect(Window owner, String[] params) {
        String data = null;
        try {
            // An I/O error while reading is only printed, and data stays null, so the dialog is
            // shown as if no account had been saved.
            data = load(params[2]);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (data == null) {
            return prompt(owner, params);
        }
        // the password between the user and the SSL flag may hold blanks
        String[] temp = { data.substring(0, data.indexOf(' ')), data.substring(data.indexOf(' ') + 1, data.lastIndexOf(' ')), data.substring(data.lastIndexOf(' ') + 1) };
        String url = String.format(URL_AS00,
                params[2],
                temp[2]);
        RunnableConnection runnable = run(owner, url, temp[0], temp[1], params);
        // If no connection results from the saved credentials, the user is prompted instead.
        if (runnable.getConnection() == null) {
            return prompt(owner, params);
        }
        return runnable.getConnection();
    }

    private static AS400JDBCConnection prompt(Window owner, String[] params) {
        Connector connector;
        // Chooses the constructor that matches the owner's type so the dialog gets that owner; any
        // other window type gets the owner-less constructor.
        if (owner instanceof Frame) {
            connector = new Connector((Frame) owner);
        } else if (owner instanceof Dialog) {
            connector = new Connector((Dialog) owner);
        } else {
            connector = new Connector();
        }
        connector.init(params);
        connector.userField.requestFocusInWindow();
        connector.setVisible(true);
        return connector.connection;
    }

    /**
     * The connection is opened inside the runnable handed to JobDialog.show, and the caller reads
     * the result through getConnection() afterwards. That result is null when opening or
     * authorizing failed.
     */
    private static RunnableConnection run(Window owner, final String url, final String user, final String password, final String[] params) {
        RunnableConnection runnable = new RunnableConnection() {
            private AS400JDBCConnection connection;

            @Override
            public void run() {
                try {
                    connection = (AS400JDBCConnection) DriverManager.getConnection(url, user, password);
                    authorize(connection, params[1], params[0]);
                } catch (SQLException e) {
                    e.printStackTrace();
                    closeConnection(connection);
                    if (connection == null) {
                        throw new Error(e);
                    } else {
                        connection = null;
                        throw new Error(NLS_NO_AUTHORIZATION_APPLICATION_WILL_EXIT);
                    }
                }
            }

            @Override
            public AS400JDBCConnection getConnection() {
                return connection;
            }
        };
        JobDialog.show(owner, runnable);
        return runnable;
    }

    /**
     * Returns null when no file exists for the system or when no decryption attempt yields data.
     */
    private static String load(String system) throws IOException {
        File file = new File(acountsFolder, system);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        String[] macs = MacUtils.getMacAddresses();
        for (String mac : macs) {
            // The key joins the file name, its last-modified time and a MAC address, matching what
            // save() used. Each of the machine's addresses is tried, and the first non-null
            // decryption is returned.
            String data = EncryptDecryptUtils.decrypt(new String(bytes), file.getName() + file.lastModified() + mac);
            if (data != null) {
                return data;
            }
        }
        return null;
    }

    private void save() {
        // The values are copied on the calling thread before the background thread starts, so
        // later edits to the fields do not affect what is written.
        final String system = systemField.getText().trim();
        final String user = userField.getText().trim();
        final char[] password = passwordField.getPassword();
        final String ssl = Boolean.toString(checkBoxSSL.isSelected());
        new Thread() {
            @Override
            public void run() {
                File file = new File(acountsFolder, system);
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The copied password chars are zeroed on every exit path: here, in the
                    // finally below, and after a write error.
                    Arrays.fill(password, (char) 0x0);
                    return;
                }
                // The timestamp is captured right after the file is created because it is part of
                // the encryption key; only the first MAC address is used for saving.
                long time = file.lastModified();
                try {
                    String[] macs = MacUtils.getMacAddresses();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(EncryptDecryptUtils.encrypt(String.format("%s %s %s", user, new String(password), ssl)
                                , system + time + macs[0]).getBytes());
                    } finally {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    return;
                } finally {
                    Arrays.fill(password, (char) 0x0);
                }
                // Writing changes the modification time, so it is reset to the captured value. If
                // that fails, the file is deleted, since load() could no longer rebuild the key.
                boolean changed = file.setLastModified(time);
                if (!changed) {
                    file.delete();
                }
            }
        }.start();
    }

    private static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * A failed drop, for example when the procedure does not yet exist in QTEMP, and a failed
     * create are only printed. Only the final call's SQLException reaches the caller.
     */
    private static void authorize(Connection connection, String user, String seed) throws SQLException {
        Statement statement = connection.createStatement();
        final String PROCEDURE_IBI = "QTEMP/IBITKNR";
        try {
            statement.execute(String.format("DROP PROCEDURE %s", PROCEDURE_IBI));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            statement.execute(String.format("CREATE PROCEDURE %s (IN STR1 CHAR(16), IN STR2 CHAR(6)) "
                    + "EXTERNAL NAME SMZ1/IBITKNR LANGUAGE RPG GENERAL", PROCEDURE_IBI));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // seed must parse as a long, otherwise NumberFormatException is thrown. Example: seed
        // "1000" gives 1000000 / 193 = 5181, padded to "000000005181", of which the code keeps
        // "005181".
        long value = Long.parseLong(seed);
        value *= value;
        value /= 193;
        String code = Long.toString(value);
        code = StringUtils.leftPad(code, 12, "0");
        code = code.substring(6);
        String sql = String.format("CALL %s(?,?)", PROCEDURE_IBI);
        CallableStatement callableStatement = connection.prepareCall(sql);
        callableStatement.setString(1, user);
        callableStatement.setString(2, code);

        callableStatement.execute();
    }

    /**
     * Lets run() return both the work for JobDialog and the connection that work produced.
     */
    private static interface RunnableConnection extends Runnable {
        public AS400JDBCConnection getConnection();
    }
}
