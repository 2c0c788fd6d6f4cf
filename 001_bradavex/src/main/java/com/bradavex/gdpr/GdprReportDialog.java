/*
 * Shows data discovery search results in a DiscoveryResultsTable built from the given rows, with
 * buttons that run database work through ProgressDialog and then update the UI on the event
 * thread. Examine Selected and Examine All count all values and non-empty values for each library,
 * file and field via GdprUtils, then write both counts back into the table model. File Information
 * queries QSYS2.SYSCOLUMNS through one lazily prepared statement held in a field; it is reused
 * across calls and closed when the dialog closes. Visualizer copies the table model into a
 * temporary table in a local H2 database, then opens a VisualizerDialog that loads that table on a
 * background thread.
 */
package com.bradavex.gdpr;

import com.ibm.as400.access.AS400JDBCConnection;
import com.bradavex.authority_collection.swing.BasicAction;
import com.bradavex.authority_collection.swing.BasicDialog;
import com.bradavex.authority_collection.swing.Button;
import com.bradavex.authority_collection.swing.BxX;
import com.bradavex.authority_collection.swing.BxY;
import com.bradavex.authority_collection.swing.GuiTools;
import com.bradavex.authority_collection.swing.ProgressDialog;
import com.bradavex.authority_collection.swing.Windows;
import com.bradavex.visualizer.GeneralDimension;
import com.bradavex.visualizer.PieChartPanel;
import com.bradavex.visualizer.VisualizerDialog;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GdprReportDialog extends BasicDialog {
	private JComponent buttonsBoxTable;
	private JButton buttonRun;
	private JButton buttonFileInfo;
	private JButton buttonRunAll;
	private JButton buttonLibraries;
	private JButton buttonVisualizer;
	private JButton buttonDelete;
	private JButton buttonOpen;
	private JButton buttonReport;
	
	private BxY tableBox;
	private JTable table;
	private Connection connection;
	/**
	 * Replaced by a new H2 connection on each Visualizer run; the loader thread started when the
	 * visualizer window opens reads it from this field.
	 */
	private Connection connectionLocal;	
	/**
	 * Shared between File Information runs and the close listener: prepared on first use against
	 * connection, then only its parameters are rebound on later runs.
	 */
	private PreparedStatement preparedStatement;
	/**
	 * Rows handed to DiscoveryResultsTable; if the list is empty, no initial row is selected and
	 * the selection listener never runs at startup.
	 */
	private Vector<Vector<Object>> tableData;
		
	public GdprReportDialog(Frame owner, Connection connection, Connection connectionLocal, Vector<Vector<Object>> tableData) {
		super(owner);
		this.connection = connection;
		this.connectionLocal = connectionLocal;
		this.tableData = tableData;
		setTitle("Data Discovery Search Results");
		createUI();
	}

	private void createUI() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Building the table box creates the table, which may already select row 0 and fire the
		// selection listener, so the two lines below override the enabled states that listener set
		// for Run and File Information.
		add(getTableBox());
		add(GuiTools.gapSmall());  
		add(GuiTools.crtSeparator());  
		add(GuiTools.gapSmall());  
		getButtonRun().setEnabled(connection != null && getTable().getSelectedRowCount() > 0);
		getButtonFileInfo().setEnabled(connection != null && getTable().getSelectedRowCount() > 0);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				// Closes the statement on a separate thread instead of the event thread; nothing
				// happens if File Information was never used.
				new Thread() {
					@Override
					public void run() {
						if (preparedStatement != null) {
							try {
								preparedStatement.close();
							} catch (SQLException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
		});
		Windows.sizeRelativeToDesktop(this, 70, 70);
		setLocationRelativeTo(getOwner());
	}

	private JComponent getButtonsBoxTable() {
		if (buttonsBoxTable == null) {
			buttonsBoxTable = new BxX();
			buttonsBoxTable.add(getButtonRun());
			buttonsBoxTable.add(GuiTools.gapSmall());
			buttonsBoxTable.add(getButtonRunAll());
			buttonsBoxTable.add(GuiTools.gapSmall());
			buttonsBoxTable.add(getButtonFileInfo());
			buttonsBoxTable.add(GuiTools.gapSmall());
			// Glue takes up the spare width, so Visualizer and Generate Report sit at the right
			// edge and the other buttons stay on the left.
			buttonsBoxTable.add(Box.createHorizontalGlue());
			buttonsBoxTable.add(getButtonVisualizer());
			buttonsBoxTable.add(GuiTools.gapSmall());
			buttonsBoxTable.add(getButtonReport());
			buttonsBoxTable.add(GuiTools.gapSmall());
		}
		return buttonsBoxTable;
	}

	private JButton getButtonVisualizer() {
		if (buttonVisualizer == null) {
			buttonVisualizer = new Button(new BasicAction("Visualizer...") {
				@Override
				public void action(Dialog owner) {
					visualizer();					
				}			
			});
		}
		return buttonVisualizer;
	}

	private JButton getButtonDelete() {
		if (buttonDelete == null) {
			buttonDelete = new Button(new BasicAction("Delete") {
				@Override
				public void action(Dialog owner) {					
				}			
			});
			buttonDelete.setEnabled(false);
		}
		return buttonDelete;
	}

	private JButton getButtonOpen() {
		if (buttonOpen == null) {
			buttonOpen = new Button(new BasicAction("Open...") {
				@Override
				public void action(Dialog owner) {					
				}			
			});
			buttonOpen.setEnabled(false);
		}
		return buttonOpen;
	}

	private JButton getButtonReport() {
		if (buttonReport == null) {
			buttonReport = new Button(new BasicAction("Generate Report") {
				@Override
				public void action(Dialog owner) {
					report();					
				}			
			});
			buttonReport.setEnabled(false);
		}
		return buttonReport;
	}

	private JButton getButtonFileInfo() {
		if (buttonFileInfo == null) {
			buttonFileInfo = new Button(new BasicAction("File Information...") {
				@Override
				public void action(Dialog owner) {
					// The view row is converted to a model row, so the right library and file are
					// read even when the table is sorted; the button is only enabled when exactly
					// one row is selected.
					int selectedRow = getTable().convertRowIndexToModel(getTable().getSelectedRow());
					String lib = (String)getTable().getModel().getValueAt(selectedRow, DiscoveryResultsTable.COLUMN_LIBRARY);
					String file = (String)getTable().getModel().getValueAt(selectedRow, DiscoveryResultsTable.COLUMN_FILE);				

					fileInfo(lib, file);
				}			
			});	
			buttonFileInfo.setEnabled(false);
		}
		return buttonFileInfo;
	}

	private JButton getButtonRun() {
		if (buttonRun == null) {
			buttonRun = new Button(new BasicAction("Examine Selected") {
				@Override
				public void action(Dialog owner) {
					
					// Each entry is {modelRow, library, file, field}; ExamineCallable uses the
					// stored model row to write counts back to the same record even if the view
					// order changes meanwhile.
					int selectedRow[] = getTable().getSelectedRows();
					List<Object[]> list = new ArrayList<Object[]>();
					for (int i : selectedRow) {
						Object[] objects = new Object[4];
						i = getTable().convertRowIndexToModel(i);
						objects[0] = i;
						objects[1] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_LIBRARY);
						objects[2] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_FILE);
						objects[3] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_FIELD);
						list.add(objects);
					}	
					examineData(list);			
				}			
			});
			buttonRun.setEnabled(false);
		}
		return buttonRun;
	}
	
	private JButton getButtonRunAll() {
		if (buttonRunAll == null) {
			buttonRunAll = new Button(new BasicAction("Examine All") {
				@Override
				public void action(Dialog owner) {
					List<Object[]> list = new ArrayList<Object[]>();
					// Builds the same four-element entries as Examine Selected for view rows 0 to
					// getRowCount() - 1, using each loop index directly as the model row.
					for (int i = 0; i < getTable().getRowCount(); i++) {
						Object[] objects = new Object[4];
						objects[0] = i;
						objects[1] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_LIBRARY);
						objects[2] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_FILE);
						objects[3] = getTable().getModel().getValueAt(i, DiscoveryResultsTable.COLUMN_FIELD);
						list.add(objects);
					}	
					examineData(list);			
				}			
			});
			buttonRunAll.setEnabled(false);
		}
		return buttonRunAll;
	}

	private JButton getButtonLibraries() {
		if (buttonLibraries == null) {
			buttonLibraries = new Button(new BasicAction("Libraries...") {
				@Override
				public void action(Dialog owner) {
				}			
			});
		}
		return buttonLibraries;
	}

	private BxY getTableBox() {
		if (tableBox == null) {
			tableBox = new BxY();			
			tableBox.add(new JScrollPane(getTable()));
			tableBox.add(GuiTools.gapSmall());
			tableBox.add(getButtonsBoxTable());
			tableBox.add(GuiTools.gapSmall());
		}
		return tableBox;
	}

	private JTable getTable() {
		if (table == null) {			
			table = new DiscoveryResultsTable(tableData); 
			
			// Recomputes every button state from the selection: Open and File Information need
			// exactly one selected row, Run, Delete and Visualizer need at least one, while
			// Examine All and Generate Report only need rows to exist. The database buttons also
			// need a connection.
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					int [] selectedRows = getTable().getSelectedRows();
					getButtonOpen().setEnabled(selectedRows.length == 1);
					getButtonReport().setEnabled(getTable().getRowCount() > 0);
					getButtonDelete().setEnabled(selectedRows.length > 0);
					getButtonRun().setEnabled(connection != null && selectedRows.length > 0);
					getButtonRunAll().setEnabled(connection != null && getTable().getRowCount() > 0);
					getButtonFileInfo().setEnabled(connection != null && selectedRows.length == 1);
					getButtonVisualizer().setEnabled(connection != null && selectedRows.length > 0);
					
				}				
			});
			
			table.addMouseListener(new MouseAdapter() {			
				@Override
				public void mousePressed(MouseEvent mouseEvent) {
		            // A double press triggers Open only when it is enabled, which the selection
		            // listener allows only for a single selected row.
		            if (mouseEvent.getClickCount() == 2 && getButtonOpen().isEnabled()) {
		            	getButtonOpen().doClick();
		            }
		        }
			});
			
			// Preselects the first row, which fires the selection listener above; getTable() here
			// returns the field that was just assigned, so there is no recursion.
			if (tableData.size() > 0) {
				getTable().getSelectionModel().setSelectionInterval(0, 0);
			}

		}
		return table;
	}
	
	private void fileInfo(String lib, String file) {
		class FileInfoCallable implements Callable {
			@Override
			public Object call() throws Exception {
				// The statement is prepared once and reused; later calls only rebind the schema
				// and table name.
				if (preparedStatement == null) {
					preparedStatement = connection.prepareStatement("SELECT SYSTEM_COLUMN_NAME, COLUMN_NAME, COLUMN_TEXT, COLUMN_HEADING, HAS_FLDPROC, DATA_TYPE, LENGTH FROM QSYS2.SYSCOLUMNS WHERE SYSTEM_TABLE_SCHEMA = ? AND SYSTEM_TABLE_NAME = ? ORDER BY SYSTEM_COLUMN_NAME");
				}
			    // Library and file names are trimmed so that padded table values match the catalog
			    // names.
			    preparedStatement.setString(1, lib.trim());
			    preparedStatement.setString(2, file.trim());
			    ResultSet rs = null;
			    // Each row holds seven values in SELECT order, with LENGTH stored as an Integer
			    // and the rest as strings; this is the data passed to FileInfoDialog.
			    Vector<Vector<Object>> data = new Vector<Vector<Object>>();
			    rs = preparedStatement.executeQuery();
			    while (rs.next()) {
			    	Vector<Object> vector = new Vector<Object>();
			    	vector.add(rs.getString("SYSTEM_COLUMN_NAME"));
			    	vector.add(rs.getString("COLUMN_NAME"));
			    	vector.add(rs.getString("COLUMN_TEXT"));
			    	vector.add(rs.getString("COLUMN_HEADING"));
			    	vector.add(rs.getString("HAS_FLDPROC"));			    	
			    	vector.add(rs.getString("DATA_TYPE"));
			    	vector.add(rs.getInt("LENGTH"));
			    	data.add(vector);
			    }
			    rs.close();
			    
			    // The dialog is built on the event thread after the result set has been fully read
			    // and closed.
			    SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {					
						FileInfoDialog dialog = new FileInfoDialog(GdprReportDialog.this, connection, lib, file, data);
						dialog.setVisible(true);					
					}
				});
			    
				return null;
			}		
		}
		
		ProgressDialog.show(this, new FileInfoCallable(), "Retrieving file information");
	}
	
	/**
	 * Runs the examine loop under ProgressDialog; interrupt() sets the synchronized stop flag and
	 * interrupts the worker thread recorded by call(), so it depends on call() having started.
	 */
	private class ExamineCallable implements Callable, ProgressDialog.Interruptable {
		private Thread thread;
		private boolean stop;

		@Override
		public Object call() throws Exception {
			// Recorded so that interrupt() can interrupt the thread that is actually running the
			// queries.
			thread = Thread.currentThread();
			String quote = null;
			try {
				DatabaseMetaData md = connection.getMetaData();
				// Per JDBC, a single space means identifier quoting is unsupported, so it becomes
				// null. If the metadata call fails, quote also stays null and the loop still runs.
				quote = md.getIdentifierQuoteString();
				if (" ".equals(quote)) {
					quote = null;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			for (Object[] objects : list) {
				final String lib = (String)objects[1];
				final String file = (String)objects[2];
				final String field = (String)objects[3];				
				System.out.println(String.format("Examining %s - %s - %s", lib, file, field));				
				final int recordCount = GdprUtils.countAllValues(false, quote, (AS400JDBCConnection)connection, lib, file, field);
				// Stop is checked between the two counts and after each entry. For example, if
				// cancel is pressed while the second of three entries is being counted, the method
				// returns before its non-empty count, and that entry's cells are left unchanged.
				if (isStop()) {
					return null;					
				}				
				final int recordsWithValue = GdprUtils.countNonEmptyValues(false, quote, (AS400JDBCConnection)connection, lib, file, field);				
				// Table model updates go to the event thread; objects[0] is the model row stored
				// when the list was built.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getTable().getModel().setValueAt(recordCount, (Integer) objects[0], DiscoveryResultsTable.COLUMN_RECORDS);	
						getTable().getModel().setValueAt(recordsWithValue, (Integer) objects[0], DiscoveryResultsTable.COLUMN_RECORDS_WITH_DATA);							
					}									
				});				
				if (isStop()) {
					return null;					
				}
			}
			return null;
		}
		
		@Override
		public void interrupt() {
			setStop(true);
			thread.interrupt();
		}
		
		/**
		 * Must be set by examineData before ProgressDialog.show runs call(), which iterates it in
		 * order.
		 */
		private List<Object[]> list;
		
		public void setList(List<Object[]> list) {
			this.list = list;
		}

		public synchronized void setStop(boolean stop) {
			this.stop = stop;
		}
		public synchronized boolean isStop() {
			return stop;
		}
	}
	
	private void examineData(List<Object[]> list) {
		ExamineCallable callable = new ExamineCallable();
		callable.setList(list);
		ProgressDialog.show(this, callable, "Examining data");	
	}
	
	/**
	 * Target of the Generate Report button; the method body is empty.
	 */
	protected void report() {
		
	}

	private void visualizer() {		
		// The temporary table name is passed out of the callable through this builder and read
		// later, when the visualizer window opens.
		final StringBuilder sb = new StringBuilder();
    	class GenerateCallable implements Callable {    		 			
    		public Object call() throws Exception {
    			// A fresh local H2 connection is assigned to the field, so the loader thread below
    			// uses the connection that holds the table just created.
    			connectionLocal = H2Db.connect();
    			String tableName = H2Db.createTemporaryTableForVisualizer(connectionLocal, getTable().getModel());
    			System.out.println(">>>>>>>>>>>>>>>>>>>  " + tableName);
    			sb.append(tableName);
    			return null;
    		}
    		
    	}
    	ProgressDialog.show(this, new GenerateCallable(), "Generating Visualizer");    	
		
		// Each dimension maps an H2 column name to the header of the view column at the same index
		// 0 to 8, and every dimension uses type 1.
		final List<GeneralDimension> list = new ArrayList<GeneralDimension>();
		GeneralDimension dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_SUBJECT");
		dimension.setText(getTable().getColumnName(0));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_LIBRARY");
		dimension.setText(getTable().getColumnName(1));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FILE");
		dimension.setText(getTable().getColumnName(2));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FILE_TEXT");
		dimension.setText(getTable().getColumnName(3));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FIELD");
		dimension.setText(getTable().getColumnName(4));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FIELD_TEXT");
		dimension.setText(getTable().getColumnName(5));
		dimension.setType(1);
		list.add(dimension);		
		dimension = new GeneralDimension() {
			@Override
			public String transformModel2Display(Object obj) {
				// Only the exact value "N" is shown as No; any other value, including null or "Y",
				// is shown as Yes.
				if ("N".equals(obj)) {
					return "No";
				}
				return "Yes";
			}
		};
		dimension.setFieldName("COLUMN_PROTECTED");
		dimension.setText(getTable().getColumnName(6));
		dimension.setType(1);
		list.add(dimension);	
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FIELD_TYPE");
		dimension.setText(getTable().getColumnName(7));
		dimension.setType(1);
		list.add(dimension);
		dimension = new GeneralDimension();
		dimension.setFieldName("COLUMN_FILED_LENGTH");
		dimension.setText(getTable().getColumnName(8));
		dimension.setType(1);
		list.add(dimension);
		
		final VisualizerDialog visualizerDialog = new VisualizerDialog(this, false, false, true);
		visualizerDialog.setTitle("Visualizer");
		visualizerDialog.setJMenuBar(null);
		// Loading starts only after the window opens and runs on its own thread, so the dialog
		// appears first; any failure is only printed.
		visualizerDialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				new Thread() {
					@Override
					public void run() {
						try {
							Properties props = new Properties();
							// The loader gets the temporary table name under "file" and the local
							// database JDBC URL under "url".
							props.put("file", sb.toString());
							final String url = connectionLocal.getMetaData().getURL();
							props.put("url", url);
							// QueryRunner is pointed at the same local connection before the
							// Loader reads the listed dimensions.
							QueryRunner.connect(connectionLocal);
							final Loader loader = new Loader(props);
							loader.load(list);
							postLoad(visualizerDialog, loader);
						} catch (Exception e) {
							e.printStackTrace();
						}						
					}					
				}.start();
			}
		});
		visualizerDialog.setVisible(true);
	}

	private void postLoad(final VisualizerDialog visualizerDialog, final Loader loader) {
		// Panel setup runs on the event thread because this method is called from the loader
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Export requests from the panel are answered by exporting its results table; the
				// listener is registered before openApplication so it is in place once the loaded
				// data is shown.
				visualizerDialog.getVisualizerPanel().addPropertyChangeListener("PROPERTY_EXPORT", new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						visualizerDialog.getVisualizerPanel().exportResultsTable();					
					}
				});
				visualizerDialog.getVisualizerPanel().setReportName("Data Discovery Report");
				visualizerDialog.getVisualizerPanel().setChartMode(PieChartPanel.Mode.BAR_H_3D);
				// Called last, after the report name and chart mode (horizontal 3D bar) are set.
				visualizerDialog.getVisualizerPanel().openApplication(loader);
			}
		});
	}

}
