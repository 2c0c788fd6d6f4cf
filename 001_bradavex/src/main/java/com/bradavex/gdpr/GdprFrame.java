/*
 * Builds the main window for managing discovery definitions: a table of subjects with buttons to
 * add, open, copy and delete them in the local database, and to run field discovery against the
 * remote system. Button enablement follows the table selection and whether a remote connection
 * exists. Discovery runs inside a progress dialog, reading each chosen row's names, texts, type
 * and length range, calling GdprUtils.fieldsDiscovery and collecting one map per row. Those maps
 * then either go straight to the HTML report, or, when internalTest is set, are flattened into
 * rows for GdprReportDialog, which merges its counts back before reporting.
 */
package com.bradavex.gdpr;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.bradavex.authority_collection.nls.TextBundleAI;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicFrame;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.authority_collection.swing.Windows;
import com.bradavex.gdpr.GdprUtils.Key;

import java.awt.Dialog;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class GdprFrame extends BasicFrame {

	private static final String  NLS_OK           = TextBundleAI.getString("0072");

	private JComponent           buttonsBoxTable;
	private JButton              buttonRun;
	private JButton              buttonRunAll;
	private JButton              buttonLibraries;
	private JButton              buttonAdd;
	private JButton              buttonDelete;
	private JButton              buttonOpen;
	private JButton              buttonCopy;
	private BxY                  tableBox;
	private JTable               table;

	/**
	 * Local database holding the definitions; passed to the subject and copy dialogs and used by
	 * H2Db.delete when rows are removed.
	 */
	private Connection           connectionLocal;
	/**
	 * Remote system searched by discovery and counted by generateReport; when null, both Run
	 * buttons stay disabled.
	 */
	private Connection           connectionRemote;
	private DateFormat           df               = new SimpleDateFormat("MMMM d, yyyy");
	private DateFormat           tf               = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Rows backing the definitions table; its size decides whether the first row is preselected.
	 */
	private Vector<Vector<Object>> tableData;

	/**
	 * Passed unchanged to fieldsDiscovery and to the HTML report.
	 */
	private boolean              demo;

	public GdprFrame(boolean demo, Connection connectionLocal, Connection connectionRemote, Vector<Vector<Object>> tableData, String system) {
		this.demo = demo;
		this.connectionLocal = connectionLocal;
		this.connectionRemote = connectionRemote;
		this.tableData = tableData;
		this.setTitle(String.format(TextBundleAI.getString("00137"), system));
		createUI();
	}

	/**
	 * When true, discovery results pass through GdprReportDialog before the report is written,
	 * instead of being reported directly.
	 */
	public boolean internalTest;

	/**
	 * getTableBox builds the table, and with it the button row, so the table's first-row selection
	 * has already fired the listener before Run is set again here.
	 */
	private void createUI() {
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

		this.add(this.getTableBox());
		this.add(GuiTools.gapSmall());

		this.add(GuiTools.crtSeparator());
		this.add(GuiTools.gapSmall());

		this.setLocationRelativeTo(this.getOwner());

		this.getButtonRun().setEnabled(this.connectionRemote != null && this.getTable().getSelectedRowCount() > 0);

		this.setIconImage(new ImageIcon(this.getClass().getResource("/com/bradavex/showcase/images/windowImage_32.gif")).getImage());
		
		// The size is set relative to the desktop first, so centring on null afterwards places the
		// final size in the middle of the screen.
		Windows.sizeRelativeToDesktop(this, 62, 62);
		this.setLocationRelativeTo(null);
	}

	/**
	 * Run, Run All and Libraries sit left of the glue; Copy, Add, Delete and Open are pushed to
	 * the right edge.
	 */
	private JComponent getButtonsBoxTable() {
		if (this.buttonsBoxTable == null) {
			this.buttonsBoxTable = new BxX();
			this.buttonsBoxTable.add(this.getButtonRun());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(this.getButtonRunAll());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(this.getButtonLibraries());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(Box.createHorizontalGlue());
			this.buttonsBoxTable.add(this.getButtonCopy());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(this.getButtonAdd());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(this.getButtonDelete());
			this.buttonsBoxTable.add(GuiTools.gapSmall());
			this.buttonsBoxTable.add(this.getButtonOpen());
		}
		return this.buttonsBoxTable;
	}

	/**
	 * Add opens SubjectDialog with true and Open with false; the dialog gets the table so it can
	 * work on its rows.
	 */
	private JButton getButtonAdd() {
		if (this.buttonAdd == null) {
			this.buttonAdd = new Button(new BasicAction(TextBundleAI.getString("00138") + "...") {
				public void action(Dialog owner) {
					new SubjectDialog(GdprFrame.this, GdprFrame.this.getTable(), GdprFrame.this.connectionLocal, true).setVisible(true);
				}

			});
		}
		return this.buttonAdd;
	}

	private JButton getButtonDelete() {
		if (this.buttonDelete == null) {
			this.buttonDelete = new Button(new BasicAction(TextBundleAI.getString("00139")) {
				public void action(Dialog owner) {
					GdprFrame.this.delete();
				}

			});
			this.buttonDelete.setEnabled(false);
		}
		return this.buttonDelete;
	}

	private JButton getButtonOpen() {
		if (this.buttonOpen == null) {
			this.buttonOpen = new Button(new BasicAction(TextBundleAI.getString("00140") + "...") {
				public void action(Dialog owner) {
					SubjectDialog dialog = new SubjectDialog(GdprFrame.this, GdprFrame.this.getTable(), GdprFrame.this.connectionLocal, false);
					dialog.setVisible(true);
				}

			});
			this.buttonOpen.setEnabled(false);
		}
		return this.buttonOpen;
	}

	/**
	 * Starts disabled; the selection listener enables it only when exactly one row is selected, as
	 * for Open.
	 */
	private JButton getButtonCopy() {
		if (this.buttonCopy == null) {
			this.buttonCopy = new Button(new BasicAction(TextBundleAI.getString("00141") + "...") {
				public void action(Dialog owner) {
					new CopyDialog(GdprFrame.this, GdprFrame.this.getTable(), GdprFrame.this.connectionLocal).setVisible(true);
				}

			});
			this.buttonCopy.setEnabled(false);
		}
		return this.buttonCopy;
	}

	/**
	 * Starts disabled and becomes usable only through createUI or the selection listener, each of
	 * which also requires a remote connection.
	 */
	private JButton getButtonRun() {
		if (this.buttonRun == null) {
			this.buttonRun = new Button(new BasicAction(TextBundleAI.getString("00142")) {
				public void action(Dialog owner) {
					GdprFrame.this.discovery(false);
				}

			});
			this.buttonRun.setEnabled(false);
		}
		return this.buttonRun;
	}

	private JButton getButtonRunAll() {
		if (this.buttonRunAll == null) {
			this.buttonRunAll = new Button(new BasicAction(TextBundleAI.getString("00143")) {
				public void action(Dialog owner) {
					GdprFrame.this.discovery(true);
				}

			});
			this.buttonRunAll.setEnabled(false);
		}
		return this.buttonRunAll;
	}

	private JButton getButtonLibraries() {
		if (this.buttonLibraries == null) {
			this.buttonLibraries = new Button(new BasicAction(TextBundleAI.getString("00144") + "...") {
				public void action(Dialog owner) {
					new FieldDiscoverySettingsDialog(GdprFrame.this).setVisible(true);
				}

			});
		}
		return this.buttonLibraries;
	}

	private BxY getTableBox() {
		if (this.tableBox == null) {
			this.tableBox = new BxY();
			this.tableBox.add(new JScrollPane(this.getTable()));
			this.tableBox.add(GuiTools.gapSmall());
			this.tableBox.add(this.getButtonsBoxTable());
			this.tableBox.add(GuiTools.gapSmall());
		}
		return this.tableBox;
	}

	/**
	 * The field is assigned before the listener and selection are set up, so calls to getTable
	 * inside them return this instance rather than building a second table.
	 */
	private JTable getTable() {
		if (this.table == null) {
			this.table = new DiscoveryDefinitionsTable(tableData);

			// Enablement rules: Open and Copy need exactly one selected row, Delete at least one,
			// Run a selection plus a remote connection, and Run All any rows plus a remote
			// connection.
			this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					int[] is = GdprFrame.this.getTable().getSelectedRows();
					GdprFrame.this.getButtonOpen().setEnabled(is.length == 1);
					GdprFrame.this.getButtonCopy().setEnabled(is.length == 1);
					GdprFrame.this.getButtonDelete().setEnabled(is.length > 0);
					GdprFrame.this.getButtonRun().setEnabled(GdprFrame.this.connectionRemote != null && is.length > 0);
					// Run All is only refreshed here, so with an empty table and no selection
					// event it remains disabled.
					GdprFrame.this.getButtonRunAll().setEnabled(GdprFrame.this.connectionRemote != null && GdprFrame.this.getTable().getRowCount() > 0);
				}

			});
			// A double press acts as the Open button and does nothing unless exactly one row is
			// selected.
			this.table.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent mouseEvent) {
					if (mouseEvent.getClickCount() == 2 && GdprFrame.this.getButtonOpen().isEnabled())
						GdprFrame.this.getButtonOpen().doClick();
				}
			});
			// Selecting row 0 fires the listener above, which sets the initial state of every
			// button when data exists.
			if (tableData.size() > 0)
				this.getTable().getSelectionModel().setSelectionInterval(0, 0);
		}
		return this.table;
	}

	/**
	 * Removes the selected definitions from the local database, then from the table model, behind
	 * a confirmation and a progress dialog.
	 */
	private void delete() {
		final int rows = this.getTable().getSelectedRowCount();
		Object[] options = { NLS_OK, TextBundleAI.getString("00145") };
		int result = JOptionPane.showOptionDialog(this, String.format(TextBundleAI.getString("00146"), rows), TextBundleAI.getString("00147"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// Index 0 is the OK option; Cancel returns 1 and closing the dialog returns -1, and both
		// leave everything unchanged.
		if (result == 0) {
			int[] is = this.getTable().getSelectedRows();
			// Selected view rows are mapped to model rows because the model is what holds the
			// identifier and what rows are removed from.
			final int[] isModel = new int[is.length];
			for (int i = 0; i < is.length; i++) {
				isModel[i] = this.getTable().convertRowIndexToModel(is[i]);
			}
			// Ascending order lets the removal loop go from the highest index down: for model rows
			// 2 and 5, removing 5 first leaves row 2 in place, while removing 2 first would shift
			// 5 to 4.
			Arrays.sort(isModel);
			Callable<Void> callable = new Callable<Void>() {
				public Void call() throws Exception {
					for (int i = 0; i < rows; i++) {
						// Model column 6 holds the key passed to H2Db.delete for each row.
						String uuid = (String) GdprFrame.this.getTable().getModel().getValueAt(isModel[i], 6);
						H2Db.delete(connectionLocal, uuid);
					}
					
					// All database deletions finish before the table rows are removed, and the
					// removal is posted to the Swing event thread.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							for (int i = rows - 1; i >= 0; i--) {
								((DefaultTableModel) GdprFrame.this.getTable().getModel()).removeRow(isModel[i]);
							}
						}
					});
					
					return null;
				}
			};
			ProgressDialog.show(this, callable, "Deleting...");
		}
	}

	/**
	 * When all is true every table row is processed, otherwise only the selected ones; a cancel
	 * from the progress dialog stops the loop between rows.
	 */
	private void discovery(final boolean all) {
		class MyCallable implements Callable<Void>, ProgressDialog.Interruptable {
			private Thread thread;
			private boolean stop;

			public Void call() throws Exception {
				final long currentTime = System.currentTimeMillis();

				// Recorded so interrupt, called from another thread, can interrupt the thread
				// doing the work.
				thread = Thread.currentThread();
				int[] is;
				// In the all case the array only sets the loop length; its zero entries are never
				// read, because the row index used is i.
				if (all) {
					is = new int[GdprFrame.this.getTable().getRowCount()];
				} else {
					is = GdprFrame.this.getTable().getSelectedRows();
				}
				List<Map<Integer, Object>> listSections = new ArrayList<Map<Integer, Object>>();
				for (int i = 0; i < is.length; i++) {
					// Checked before each row, so a cancel takes effect after the current
					// fieldsDiscovery call returns and no report is produced.
					if (isStop())
						return null;

					// Rows are view indices and each model column is converted to its view
					// position, so reading stays correct if the user sorts rows or moves columns.
					String subject = (String) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(0));
					String[] names = (String[]) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(1));
					String[] texts = (String[]) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(2));
					String type = (String) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(3));
					String lengthFrom = (String) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(4));
					String lengthTo = (String) GdprFrame.this.getTable().getValueAt(all ? i
							: is[i], GdprFrame.this.getTable().convertColumnIndexToView(5));

					List<Map<Key, String>> list = GdprUtils.fieldsDiscovery(demo, connectionRemote, names, texts, type, lengthFrom, lengthTo);
					// Keys 0 to 5 repeat the model column numbers of the definition; the results
					// and the two counts use the table's named keys.
					Map<Integer, Object> mapSection = new HashMap<Integer, Object>();
					mapSection.put(0, subject);
					mapSection.put(1, names);
					mapSection.put(2, texts);
					mapSection.put(3, type);
					mapSection.put(4, lengthFrom);
					mapSection.put(5, lengthTo);
					mapSection.put(DiscoveryDefinitionsTable.RESULTS, list);
					// Both counts are queried right after the fieldsDiscovery call for this row
					// and stored with its section.
					mapSection.put(DiscoveryDefinitionsTable.RESULT_SET_SIZE, GdprUtils.getResultSetSize());
					mapSection.put(DiscoveryDefinitionsTable.RESULT_SET_ENCRYPTED_FIELDS_COUNT, GdprUtils.getEncryptedFieldsCount());
					listSections.add(mapSection);
				}
				
				// A cancel during the last row is caught here, before any report or dialog is
				// started.
				if (isStop())
					return null;

				if (!internalTest) {
					generateReport(currentTime, listSections);
					return null;
				} else {
					// One row per discovered field, columns 0 to 8 being subject, library, file,
					// file text, field, field text, field-procedure flag, type and length.
					final Vector<Vector<Object>> data = new Vector<Vector<Object>>();
					for (Map<Integer, Object> mapSection : listSections) {
						@SuppressWarnings("unchecked")
						List<Map<Key, String>> list = (List<Map<Key, String>>) mapSection.get(DiscoveryDefinitionsTable.RESULTS);
						for (Map<Key, String> map : list) {
							Vector<Object> vector = new Vector<Object>();
							vector.add(mapSection.get(0));
							vector.add(map.get(Key.LIBRARY));
							vector.add(map.get(Key.FILE));
							vector.add(map.get(Key.FILE_TEXT));
							vector.add(map.get(Key.FIELD));
							vector.add(map.get(Key.FIELD_TEXT));
							vector.add(map.get(Key.HAS_FIELD_PROC));
							vector.add(map.get(Key.TYPE));
							vector.add(map.get(Key.LENGTH));
							data.add(vector);
						}
					}
					
					// The dialog is created on the Swing event thread; it receives the flattened
					// rows, and its report override reads the counts back from them.
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							GdprReportDialog dialog = new GdprReportDialog(GdprFrame.this, connectionRemote, connectionLocal, data) {
								protected void report() {
									class MyCallable2 implements Callable<Void> {
										@Override
										public Void call() throws Exception {
											// data holds one row per field, in the order of the sections and their lists;
											// the counts that Examine wrote (columns 9 and 10) go into the report.
											int row = 0;
											for (int j = 0; j < listSections.size(); j++) {
												Map<Integer, Object> mapSection = listSections.get(j);
												
												@SuppressWarnings("unchecked")
												List<Map<Key, String>> list = (List<Map<Key, String>>) mapSection.get(DiscoveryDefinitionsTable.RESULTS);
												for (Map<Key, String> map : list) {
													Vector<Object> vector1 = data.get(row++);
													// Rows whose column 9 is null get no row counts, so
													// their maps keep only the discovery values.
													if (vector1.get(9) != null) {
														map.put(Key.ROWS_IN_TABLE, "" + vector1.get(9));
														map.put(Key.ROWS_WITH_DATA, "" + vector1.get(10));
													}
												}
											}
											generateReport(currentTime, listSections);
											return null;
										}
									}
									ProgressDialog.show(GdprFrame.this, new MyCallable2(), TextBundleAI.getString("00148"));
								}
							};
							dialog.setVisible(true);

						}

					});

				}

				return null;
			}

			/**
			 * Sets the stop flag first so that the loop check ends the work even if the interrupt
			 * does not break the running call.
			 */
			public void interrupt() {
				setStop(true);
				thread.interrupt();
			}

			/**
			 * Synchronized so a value written by the canceling thread is seen by the worker thread
			 * that reads isStop.
			 */
			synchronized public void setStop(boolean stop) {
				this.stop = stop;
			}

			synchronized public boolean isStop() {
				return stop;
			}

		}

		ProgressDialog.show(this, new MyCallable(), TextBundleAI.getString("00149"));
	}

	/**
	 * Collects library, file and column counts from the remote system plus the report header, then
	 * writes the HTML report for the given sections.
	 */
	private void generateReport(long currentTime, List<Map<Integer, Object>> listSections) throws Exception, SQLException {
		int libs = GdprUtils.countLibraries(connectionRemote);
		int files = GdprUtils.countFiles(connectionRemote);
		int columns = GdprUtils.countColumns(connectionRemote);

		// The statement is shared by the three total counts and closed in finally even if one of
		// them throws.
		Statement statement = connectionRemote.createStatement();
		int libsTotal;
		int filesTotal;
		int columnsTotal;
		try {
			libsTotal = GdprUtils.countLibrariesTotal(statement);
			filesTotal = GdprUtils.countFilesTotal(statement);
			columnsTotal = GdprUtils.countColumnsTotal(statement);
		} finally {
			statement.close();
		}
		
		// Any failure while building the header, including a remote connection that is not an
		// AS400JDBCConnection, is printed and leaves the header null or partly filled, and the
		// report is still generated.
		Map<Integer, String> mapHeader = null;
		try {
			AS400 as400 = ((AS400JDBCConnection) connectionRemote).getSystem();
			mapHeader = GdprUtils.retrieveSystemInfo(as400);
			// The date and start time come from the moment discovery began; the end time is taken
			// now, when the report is assembled.
			Date date = new Date(currentTime);
			mapHeader.put(GdprUtils.REPORT_HEADER_DATE, df.format(date));
			mapHeader.put(GdprUtils.REPORT_HEADER_START_TIME, tf.format(date));
			date = new Date(System.currentTimeMillis());
			mapHeader.put(GdprUtils.REPORT_HEADER_END_TIME, tf.format(date));
			
			System.out.println(mapHeader);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		GdprHtmlReport.report(demo, listSections, mapHeader, libs, files, columns, libsTotal, filesTotal, columnsTotal);
	}

}
