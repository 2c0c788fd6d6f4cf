/*
 * Shows one file's fields in a read-only FileInfoTable built from the caller's row vectors and
 * keeps the action buttons' enabled states in step with the table's selection and row count. Every
 * component is created lazily by its getter on first call and cached in a field, so listeners can
 * call these getters repeatedly and always get the same instance. The "Examine All" action gathers
 * values from every model row and hands them to examineData, which runs a callable under a
 * ProgressDialog that reads identifier-quoting metadata from the shared JDBC connection. When that
 * connection is null, both examine buttons stay disabled.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.authority_collection.swing.Windows;

import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FileInfoDialog extends BasicDialog {

    private JComponent buttonsBoxTable;
    private JButton buttonRun;
    private JButton buttonRunAll;
    private JButton buttonLibraries;
    private JButton buttonAdd;
    private JButton buttonDelete;
    private JButton buttonOpen;
    private JButton buttonReport;
    private BxY tableBox;
    private JTable table;
    /**
     * May be null: the selection listener in getTable keeps "Examine Data..." and "Examine All"
     * disabled in that case, so examineData is only reached with a connection.
     */
    private Connection connection;
    /**
     * One inner vector per field row, in the column order that FileInfoTable's COLUMN_ constants
     * define; it is passed to the table as given.
     */
    private Vector<Vector<Object>> tableData;
    private String lib;
    private String file;

    public FileInfoDialog (Dialog owner, Connection connection, String lib, String file, Vector<Vector<Object>> tableData) {
        super (owner);
        
        this.lib = lib;
        this.file = file;

        this.connection = connection;

        this.tableData = tableData;

        // lib is trimmed but file is not, so lib "MYLIB   " with file "CUST" gives the title "File
        // Information: MYLIB/CUST"; a null lib throws here.
        setTitle (String.format ("File Information: %s/%s", lib.trim(), file));

        createUI();
    }

    private void createUI() {
        setDefaultCloseOperation (WindowConstants.DISPOSE_ON_CLOSE);
    
        add (getTableBox());
        add (GuiTools.gapSmall());
        add (GuiTools.crtSeparator());
        add (GuiTools.gapSmall());
    
        // Sizing comes before positioning because setLocationRelativeTo places the window using
        // its current size.
        Windows.sizeRelativeToDesktop (this, 70, 70);
        setLocationRelativeTo (getOwner()); 
    }

    /**
     * Holds only glue and a small gap, which push anything added later to the right-hand end.
     */
    private JComponent getButtonsBoxTable() {
        if (buttonsBoxTable == null) {
            buttonsBoxTable = new BxX();
            buttonsBoxTable.add (Box.createHorizontalGlue());
            buttonsBoxTable.add (GuiTools.gapSmall());
        }
        return buttonsBoxTable;
    }

    private JButton getButtonAdd() {
        if (buttonAdd == null) {
            buttonAdd = new Button (new BasicAction ("Add...") {
                @Override
                public void action (Dialog owner) {
                }
            });
        }
        return buttonAdd;
    }

    private JButton getButtonDelete() {
        if (buttonDelete == null) {
            buttonDelete = new Button (new BasicAction ("Delete") {
                @Override
                public void action (Dialog owner) {
                }
            });
            buttonDelete.setEnabled (false);
        }
        return buttonDelete;
    }

    private JButton getButtonOpen() {
        if (buttonOpen == null) {
            buttonOpen = new Button (new BasicAction ("Open...") {
                @Override
                public void action (Dialog owner) {
                }
            });
            buttonOpen.setEnabled (false);
        }
        return buttonOpen;
    }

    private JButton getButtonReport() {
        if (buttonReport == null) {
            buttonReport = new Button (new BasicAction ("Report") {
                @Override
                public void action (Dialog owner) {
                }
            });
            buttonReport.setEnabled (false);
        }
        return buttonReport;
    }

    private JButton getButtonRun() {
        if (buttonRun == null) {
            buttonRun = new Button (new BasicAction ("Examine Data...") {
                @Override
                public void action (Dialog owner) {
                }
            });
            // Stays disabled until the table's selection listener runs; that listener fires once
            // during construction because getTable selects the first row.
            buttonRun.setEnabled (false);
        }
        return buttonRun;
    }

    private JButton getButtonRunAll() {
        if (buttonRunAll == null) {
            buttonRunAll = new Button (new BasicAction ("Examine All") {
                @Override
                public void action (Dialog owner) {
                    // Each entry is {model row index, Field Name, Field Text, value of model
                    // column 4}.
                    List<Object[]> list = new ArrayList<Object[]>();
                    // Rows are read in model order, not the sorted view order, and every row is
                    // taken whether or not it is selected.
                    for (int i = 0; i < getTable().getRowCount(); i++) {
                        Object[] objects = new Object[4];
                        objects[0] = i;
                        objects[1] = getTable().getModel().getValueAt (i, 1); // Field Name
                        objects[2] = getTable().getModel().getValueAt (i, 2); // Field Text
                        // Model column 4 is the field the table shows under "Encrypted" as Yes or
                        // No; the raw value, such as "N", is passed on here.
                        objects[3] = getTable().getModel().getValueAt (i, 4); 
                        list.add (objects);
                    }
                    examineData (list);
                }
            });
            buttonRunAll.setEnabled (false);
        }
        return buttonRunAll;
    }
    
    private JButton getButtonLibraries() {
        if (buttonLibraries == null) { 
            buttonLibraries = new Button (new BasicAction ("Libraries...") {
                @Override
                public void action (Dialog owner) {
                }
            });
        }
        return buttonLibraries;
    }
    
    private BxY getTableBox() {
        if (tableBox == null) {
            tableBox = new BxY();
            tableBox.add (new JScrollPane (getTable()));
            tableBox.add (GuiTools.gapSmall());
            tableBox.add (getButtonsBoxTable()); // Buttons for table list
            tableBox.add (GuiTools.gapSmall());
        }
        return tableBox;
    }

    private JTable getTable() {
        if (table == null) {
            // The field is assigned before the listeners are added, so the getTable calls made
            // inside them and at the selection step below return this instance instead of
            // recursing.
            table = new FileInfoTable (tableData);
            table.getSelectionModel().addListSelectionListener (new ListSelectionListener() {
                @Override
                public void valueChanged (ListSelectionEvent e) {
                    // Recomputes every button state on each selection change: Open needs exactly
                    // one row selected, Delete and Examine Data need at least one, and Report and
                    // Examine All need the table to hold any rows.
                    int[] selectedRows = getTable().getSelectedRows();
                    getButtonOpen().setEnabled (selectedRows.length == 1);
                    getButtonReport().setEnabled (getTable().getRowCount() > 0);
                    getButtonDelete().setEnabled (selectedRows.length > 0);
                    getButtonRun().setEnabled (connection != null && selectedRows.length > 0);
                    getButtonRunAll().setEnabled (connection != null && getTable().getRowCount() > 0);
                }
            });
            table.addMouseListener (new MouseAdapter () {
                @Override
                public void mousePressed (MouseEvent mouseEvent) {
                    if (mouseEvent.getClickCount() == 2) {
                        if (getButtonOpen().isEnabled()) {
                            getButtonOpen().doClick();
                        }
                    }
                }
            });
            // Selecting row 0 fires the listener above and sets the initial button states; an
            // empty table selects nothing and leaves every button disabled except Add and
            // Libraries.
            if (tableData.size() > 0) {
                getTable().getSelectionModel().setSelectionInterval (0, 0);
            }
        }
        return table;
    }

    private void fileInfo() {
        class MyCallable implements Callable, ProgressDialog.Interruptable {
            /**
             * Set by call on the worker thread so that interrupt, which ProgressDialog may invoke
             * from another thread, can interrupt it.
             */
            private Thread thread;
            private boolean stop;

            @Override
            public Object call() throws Exception {
                thread = Thread.currentThread();
                return null;
            }

            @Override
            public void interrupt() {
                setStop (true);
                thread.interrupt();
            }
    
            /**
             * The stop flag is read and written from different threads, so both accessors
             * synchronize on this callable.
             */
            synchronized public void setStop (boolean stop) {
                this.stop = stop;
            }

            synchronized public boolean isStop() {
                return stop;
            }

        }
        ProgressDialog.show (this, new MyCallable(), "Retrieving file information");
    }

    private void examineData (List<Object[]> list) {
        class MyCallable implements Callable, ProgressDialog.Interruptable {
            private Thread thread;
            private boolean stop;

            @Override
            public Object call() throws Exception {
                // Records the worker thread before any JDBC work, so a cancel can interrupt a
                // blocked metadata call.
                thread = Thread.currentThread();
                
                try {
                    DatabaseMetaData md = connection.getMetaData();
                    String quote = null;
                    try {
                        // JDBC returns a single space when the driver does not support identifier
                        // quoting, so that value is turned into null and null means "do not
                        // quote".
                        quote = md.getIdentifierQuoteString();
                        if (" ".equals (quote)) {
                            quote = null;
                        }
                    }
                    catch (SQLException e) {
                        // A failure here is only printed and leaves quote null, so examination
                        // goes on without quoting.
                        e.printStackTrace();
                    }
                }
                catch (Exception e) {
                    // Any other failure, such as getMetaData throwing, is printed and then
                    // rethrown to ProgressDialog.
                    e.printStackTrace();
                    throw e;
                }
        
                return null;
            }

            @Override
            public void interrupt() {
                setStop (true);
                thread.interrupt();
            }
    
            synchronized public void setStop (boolean stop) {
                this.stop = stop;
            }

            synchronized public boolean isStop() {
                return stop;
            }

        }
        ProgressDialog.show (this, new MyCallable(), "Examining data");
    }

 
}
