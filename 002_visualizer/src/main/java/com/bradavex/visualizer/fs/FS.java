/*
 * Runs a desktop charting client started from the IBM i. The constructor builds the frame, and the
 * window's opened event connects over JDBC and starts a background thread that runs init. init
 * registers the client on a keyed data queue and prepares a QTEMP procedure and user space. It
 * then loops over fixed-layout request entries for this request id: each is a disconnect, a close,
 * or a chart request, which is decoded into a command string, optionally saved as a definition,
 * turned into a view and loaded into the panel on the Swing thread. Drill-down, export, update and
 * close reuse the connection, statement, view and field list that the latest request left behind.
 */
package com.bradavex.visualizer.fs;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.KeyedDataQueue;
import com.ibm.as400.access.KeyedDataQueueEntry;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.UserSpace;
import com.bradavex.visualizer.GeneralDimension;
import com.bradavex.visualizer.PieChartPanel;
import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.VisualizerFrame;
import com.bradavex.visualizer.VisualizerPanel;
import com.bradavex.visualizer.about.ActionAboutDialogFrameBradaVex;
import com.bradavex.visualizer.core.Loader;
import com.bradavex.visualizer.core.QueryRunner;
import com.bradavex.visualizer.dialogs.ErrorDialog;
import com.bradavex.visualizer.dialogs.JobDialog;
import com.bradavex.visualizer.file_filters.ExcelFileFilter;
import com.bradavex.visualizer.jdbc.JdbcUtils;
import com.bradavex.visualizer.util.swing.Windows;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FS {
	
	/**
	 * Read by update to compare with the running version; the next constant is downloaded by
	 * confirmAndUpdate and run as a silent installer.
	 */
	private final static String HTTP_WWW_BRADAVEX_INFO_GUI_IBI_VERSION = "https://updates.example/gui/ibi/version";
	private final static String HTTP_WWW_BRADAVEX_INFO_GUI_IBI_SETUP = "https://updates.example/gui/ibi/ibiUpdate.exe";
	
	/**
	 * Keys of each dimension map returned by FsUtils.parseDimensions, which createView turns into
	 * the view's column list and select expressions.
	 */
	public static enum Dimension {
		FIELD, TEXT, EXPRESSION
	};
	/**
	 * Keys of the per-field maps from FFDUtilsJdbc.getFields; this class reads NAME, TYPE (its
	 * first character is mapped to an SQL type) and ALTERNATIVE_FIELD_NAME.
	 */
	public static enum Field {
		NAME, TEXT, COLUMN_HEADING_1, COLUMN_HEADING_2, COLUMN_HEADING_3, TYPE, ALTERNATIVE_FIELD_NAME
	};
	
	private static final String EXPORT_TO_EXCEL = TextBundle.getString("00093");
	/**
	 * Written under keyConnect once init has opened the queue, so the caller can see that this
	 * client is up.
	 */
	private static final String VISUALIZER_CONNECTED = "VISUALIZER_CONNECTED";
	/**
	 * Works both ways: an entry starting with this text ends init's loop, and close writes it
	 * under keyRead to wake that loop.
	 */
	private static final String DISCONNECT_FROM_SERVER = "DISCONNECT_FROM_SERVER";
	/**
	 * An entry starting with this text clears the current chart but keeps the loop running.
	 */
	private static final String CLOSE_FILE = "CLOSE";
	/**
	 * KEEP values: *NONE and *DFN get a temporary view V<n> in QTEMP, *VIEW uses the view named in
	 * the entry, and every value except *NONE is saved through defManager.
	 */
	private static final String DEFINITION_VIEW = "*DFN";
	private static final String NO_KEEP = "*NONE";
	private static final String REAL_VIEW = "*VIEW";
	/**
	 * A title equal to this value, like an empty title, makes init look up the file's own text
	 * instead.
	 */
	private static final String _FILE = "*FILE";
	
	/**
	 * Suffixed with the request id, so params[0] "123" gives keys FILE123 and CONN123 and each
	 * session reads only its own entries.
	 */
	private static final String KEY_FILE = "FILE";
	private static final String KEY_CONNECTED = "CONN"; 
	
	public static final String AUTO = "*AUTO";
	public static final String FIELDS = "*FIELDS";
	public static final String RELATION_ALL = "ALL";
	public static final String RELATION_IF = "IF";
	public static final String USER_SPACE_NAME = "RF";
	/**
	 * Created by init as an external procedure over QUSROBJD; it is dropped first so the create
	 * can succeed on a repeat run.
	 */
	public static final String PROCEDURE_QUSROBJD = "QTEMP/QUSROBJD";
	
	public static final DateFormat dateFormat = new SimpleDateFormat("MMM d yyyy");
	
	private KeyedDataQueue dataQueue;
	private AS400JDBCConnection connection;
	private Statement statement;
	private AS400 as400;
	private VisualizerFrame visualizerFrame;
	private Loader loader;
	private String quote;
	/**
	 * Library SMZ1DTA, object FSJAVA, type DTAQ; getPath turns it into the IFS form that
	 * KeyedDataQueue needs.
	 */
	private QSYSObjectPathName path = new QSYSObjectPathName("SMZ1DTA", "FSJAVA", "DTAQ");
	private String keyRead;
	private String keyConnect;
	/**
	 * Incremented for each *NONE or *DFN request and never reset, so temporary views in this job
	 * are named V0, V1, V2 and so on without clashing.
	 */
	private int viewIndex;
	/**
	 * Set per request by init and read later by createView and drillDown; when keep is none of the
	 * three handled values, both keep the previous request's values.
	 */
	private String view;
	private String viewLib;
	private DefManager defManager;
	/**
	 * Replaced twice per request, and last holds the view's fields, which drillDown and showFile
	 * use to read result rows.
	 */
	private List<Map<Field, String>> listFields;
	
	/** Started by the IBM i with three parameters: the request id, the user and the system name. */
	public static void main(final String[] args) {
		// Set before the frame is built so that its dialogs use the configured language.
		TextBundle.setLanguage(Configurations.getLanguage());
		// The constructor only wires up the frame; the Swing event thread keeps the process alive
		// after main returns.
		new FS(args);
	}
	
	public FS(final String[] params) {
		super();
		
		// params[0] must be present; an empty argument array throws here before any window exists.
		keyRead = new StringBuilder(KEY_FILE).append(params[0]).toString();
		keyConnect = new StringBuilder(KEY_CONNECTED).append(params[0]).toString();
		
		GeneralDimension.setDateFormat(dateFormat);
		GeneralDimension.setLocale(Locale.US);
		visualizerFrame = new VisualizerFrame(true, false);
		
		visualizerFrame.addPropertyChangeListener("PROPERTY_UPDATE", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				update();
			}
		});
		visualizerFrame.addPropertyChangeListener("PROPERTY_ABOUT", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				showAbout();
			}
		});
		visualizerFrame.addPropertyChangeListener("PROPERTY_PREFERENCES", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				showPreferences();
			}
		});
		visualizerFrame.addPropertyChangeListener("PROPERTY_EXIT", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// The first option maps to YES_OPTION (0); picking the second or closing the
				// dialog leaves the application running.
				Object[] options = { TextBundle.getString("00135"), TextBundle.getString("00024") };
				int result = JOptionPane.showOptionDialog(visualizerFrame, String.format(TextBundle.getString("00009"), "iBi"), TextBundle.getString("00010"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (result == JOptionPane.YES_OPTION) {
					visualizerFrame.exit();
				}
			}
		});
		visualizerFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(final WindowEvent e) {
				// Runs on its own thread because close does network and queue I/O that would
				// otherwise stall the event thread before exit.
				new Thread() {
					public void run() {
						if (connection != null) {
							close();
						}
						System.exit(0);
					}
				}.start();
			}
			@Override
			public void windowOpened(final WindowEvent e) {
				// A null result leaves the frame open with no session and init never starts.
				connection = Connector.connect(visualizerFrame, params);
				if (connection == null) {
					return;
				}
				as400 = connection.getSystem();
				visualizerFrame.setTitle(String.format(TextBundle.getString("00150"), as400.getSystemName()));
				
				// init blocks on the queue indefinitely, so it must not run on the event thread
				// that delivered windowOpened.
				new Thread() {
					public void run() {
						init();
					}
				}.start();
			}
		});
		
		// Showing the frame fires windowOpened, which is where the connection is actually made.
		visualizerFrame.setVisible(true);
	}
	
	/**
	 * Prepares server-side objects and then serves requests until a disconnect entry arrives or a
	 * queue read fails; any setup failure disposes the frame, whose windowClosed handler closes
	 * the session and exits.
	 */
	private void init() {
		defManager = new DefManager(connection);
		// Exports whatever the panel currently shows; a cancelled file chooser returns null and
		// nothing is written.
		visualizerFrame.getVisualizerPanel().addPropertyChangeListener("PROPERTY_EXPORT", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				File file = VisualizerPanel.chooseFile(visualizerFrame, EXPORT_TO_EXCEL, new ExcelFileFilter());
				if (file == null) {
					return;
				}
				ExcelExport export = new ExcelExport();
				export.setOutputFile(file.getAbsolutePath());
				
				try {
					List<Object[]> results = visualizerFrame.getVisualizerPanel().getResultData();
					String[] columnHeaders = visualizerFrame.getVisualizerPanel().getColumnNames();
					export.writeResultsTable(columnHeaders, results);
				}
				catch (Exception e) {
					e.printStackTrace();
					showErrorMessage(e);
				}
			}
		});
		visualizerFrame.getVisualizerPanel().addPropertyChangeListener("PROPERTY_DRILL_DOWN", new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt) {
				// The frame stays blocked until the worker thread has finished drillDown.
				Windows.setBlocking(visualizerFrame, true);
				new Thread() {
					public void run() {
						drillDown();
						Windows.setBlocking(visualizerFrame, false);
					}
				}.start();
			}
		});
		visualizerFrame.getVisualizerPanel().setReportName(String.format(TextBundle.getString("00151"), as400.getSystemName()));
		
		try {
			DatabaseMetaData md = connection.getMetaData();
			// A single space from JDBC metadata means identifiers cannot be quoted, so null is
			// kept to mean no quoting.
			quote = md.getIdentifierQuoteString();
			if (" ".equals(quote)) {
				quote = null;
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		dataQueue = new KeyedDataQueue(as400, path.getPath());
		try {
			dataQueue.write(keyConnect, VISUALIZER_CONNECTED);
		}
		catch (Exception e1) {
			e1.printStackTrace();
			dispose();
			return;
		}
		
		try {
			// Fails on the first run when the procedure does not exist yet; the error is only
			// printed.
			getStatement().execute(String.format("DROP PROCEDURE %s", PROCEDURE_QUSROBJD));
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			// Parameters follow QUSROBJD: a 150-byte receiver, its length, the format name, the
			// 20-byte qualified object name and the object type.
			String sqlCreateProcedure = String.format("CREATE PROCEDURE %s " +
					"(OUT STR1 BINARY(150), " +
					"IN BIN1 INTEGER, " +
					"IN STR2 CHAR(8)," +
					"IN STR3 CHAR(20), " +
					"IN STR4  CHAR(10)) EXTERNAL NAME QUSROBJD LANGUAGE RPG " +
					"GENERAL",PROCEDURE_QUSROBJD);
			getStatement().execute(sqlCreateProcedure);
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		
		UserSpace us;
		
		try {
			// The user space is created in QTEMP with length 1 and replace true, then passed to
			// FsUtils.retrieveRecordFormat for each request.
			us = new UserSpace(as400, String.format("/QSYS.LIB/QTEMP.LIB/%s.USRSPC", USER_SPACE_NAME));
			us.setMustUseProgramCall(true);
			
			us.create(1, true, "", (byte)0, "User space for java", "*EXCLUDE");
			us.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Error while trying to create User Space. Application will exit.", e);
			dispose();
			return;
		}
		
		// Converters are sized to each field; the two message converters match the exact message
		// lengths so the comparisons check only the entry's prefix.
		AS400Text text1 = new AS400Text(1, as400);
		AS400Text text10 = new AS400Text(10, as400);
		AS400Text text50 = new AS400Text(50, as400);
		AS400Text text100 = new AS400Text(100, as400);
		AS400Text text900 = new AS400Text(900, as400);
		AS400Text textForCloseFileMessage = new AS400Text(CLOSE_FILE.length(), as400);
		AS400Text textForDisconnectMessage = new AS400Text(DISCONNECT_FROM_SERVER.length(), as400);
		
		while (true) {
			byte[] data;
			try {
				data = readDQ();
			}
			catch (Exception e) {
				e.printStackTrace();
				showErrorMessage("Error while trying to communicate with server. Application will exit.", e);
				dispose();
				return;
			}
			
			// Also true for the entry close writes under keyRead, which is how this loop ends when
			// the window closes.
			if (isDissconectRequest(data, textForDisconnectMessage)) {
				return;
			}
			else if (isCloseFileRequest(data, textForCloseFileMessage)) {
				// Panel and frame changes are posted to the event thread because this loop runs on
				// a worker thread.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if (visualizerFrame.getVisualizerPanel().isApplicationOpen()) {
							visualizerFrame.getVisualizerPanel().removeApplication(false);
							visualizerFrame.getVisualizerPanel().repaint();
							visualizerFrame.setTitle(String.format(TextBundle.getString("00150"), as400.getSystemName()));
							visualizerFrame.setState(Frame.ICONIFIED);
						}
						
					}
				});
				continue; 
			}
			
			String title = extractTitle(data, text100);
			String description = extractDescription(data, text900);
			
			String numericField = extractNumericField(data, text10);
			String function = extractFunction(data, text10);
			String chart = extractChart(data, text10);
			String file = extractFile(data, text10);
			String lib = extractLib(data, text10);
			
			// QTEMP is per job, so files there are not reachable from this connection; the user is
			// told and the entry is skipped.
			if ("QTEMP".equals(lib)) {
				JOptionPane.showMessageDialog(visualizerFrame, TextBundle.getString("00153"), TextBundle.getString("00130"), JOptionPane.INFORMATION_MESSAGE);
				continue;
			}
			
			// For lib SALES, file ORDERS, no title or description, function *SUM, field AMT and
			// chart *PIE, this builds "IBI FILE(SALES/ORDERS) GRAPH(*SUM AMT *PIE)" before KEEP
			// and DFN are added.
			StringBuilder command = new StringBuilder("IBI");
			command.append(String.format(" FILE(%s/%s)", lib, file));
			if (!title.isEmpty()) {
				command.append(String.format(" TITLE(%s)", FsUtils.format(title)));
			}
			if (!description.isEmpty()) {
				command.append(String.format(" DESC(%s)", FsUtils.format(description)));
			}
			command.append(String.format(" GRAPH(%s %s %s)", function, numericField, chart));
			
			// The lookup happens after the command is built, so the command keeps the entry's
			// TITLE while the report uses the file text.
			if (title.isEmpty() || _FILE.equals(title)) {
				try {
					title = FsUtils.retrieveFileText(connection, text50, lib, file);
				}
				catch (SQLException e) {
					e.printStackTrace();
					title = "";
				}
			}
			String keep = extractKeep(data, text10);
			command.append(String.format(" KEEP(%s)", keep));
			String defName = extractDefinition(data, text10).trim();
			command.append(String.format(" DFN(%s)", defName));
			if (NO_KEEP.equals(keep) || DEFINITION_VIEW.equals(keep)) {
				view = new StringBuilder("V").append(viewIndex++).toString();
				viewLib = "QTEMP";
			}
			else if (REAL_VIEW.equals(keep)) {
				view = extractView(data, text10);
				viewLib = extractViewLib(data, text10);
				command.append(String.format(" VIEW(%s/%s)", viewLib, view));
			}
			String recordsFormat = null;
			try {
				// If the format cannot be read, the file name itself is used as the record format
				// name.
				recordsFormat = FsUtils.retrieveRecordFormat(as400, us, lib, file);
			}
			catch (Exception e1) {
				e1.printStackTrace();
				recordsFormat = file;
			}
			
			Map<String, Integer> mapNameType = new HashMap<String, Integer>();
			// Insertion order keeps the file's field order for the all-fields dimension list built
			// below.
			Map<String, String> mapShortNameLongName = new LinkedHashMap<String, String>();
			
			try {
				listFields = FFDUtilsJdbc.getFields(connection, lib, file, recordsFormat);
				for (Map<Field, String> map : listFields) {
					mapNameType.put(map.get(Field.NAME), FsUtils.getSqlType(map.get(Field.TYPE).charAt(0)));
					mapShortNameLongName.put(map.get(Field.NAME), map.get(Field.ALTERNATIVE_FIELD_NAME));
				}
			}
			catch (SQLException e) {
				e.printStackTrace();
				showErrorMessage(String.format("Error while trying to retrieve fields' information for file '%s/%s'.", lib, file), e);
				continue;
			}
			
			// where clause block of the queue entry
			byte[] bs = new byte[3252]; 
			System.arraycopy(data, 150, bs, 0, bs.length);
			// The same bytes are parsed twice: once with field types into SQL for the view, once
			// into command text.
			String where = FsUtils.parseWhere(bs, as400, mapNameType);
			command.append(FsUtils.whereToCommandString(bs, as400));
			
			// dimensions block of the queue entry
			bs = new byte[9702]; 
			System.arraycopy(data, 3402, bs, 0, bs.length);
			List<Map<Dimension, String>> dimensions = FsUtils.parseDimensions(bs, as400);
			
			// A null list means no dimensions were given, so every field becomes a dimension and
			// the command gets no dimension clause.
			if (dimensions == null) {
				dimensions = FsUtils.createAllFieldsDimensionList(mapShortNameLongName.keySet());
			}
			else {
				command.append(FsUtils.dimensionsToCommandString(dimensions));
			}
			if (Configurations.isDebug()) {
				System.out.println(new StringBuilder("Command >>>>>>> ").append(command).toString());
			}
			if (!NO_KEEP.equals(keep)) {
				try {
					// View name and library are stored blank for QTEMP views, since those vanish
					// with the job.
					defManager.insert(defName, file, lib, "*FIRST", keep, "QTEMP".equals(viewLib) ? "" : view, "QTEMP".equals(viewLib) ? "" : viewLib, title, description, data, command.toString(), as400.getUserId());
				}
				catch (Exception e) {
					e.printStackTrace();
					showErrorMessage("Error while trying to write definition.", e);
					continue;
				}
			}
			try {
				createView(lib, file, dimensions, where, mapShortNameLongName);
			}
			catch (SQLException e) {
				e.printStackTrace();
				showErrorMessage("Error while trying to create view.", e);
				continue;
			}
			try {
				// LABEL ON takes at most 50 characters of title with single quotes doubled, so Q1
				// 'net' becomes 'Q1 ''net'''.
				getStatement().execute(String.format("LABEL ON TABLE %s/%s IS '%s'", viewLib, view, title.substring(0, Math.min(50, title.length())).replace("'", "''")));
			}
			catch (SQLException e) {
				e.printStackTrace();
				showErrorMessage("Error while trying to write to view", e);
				continue;
			}
			try {
				// The view's fields replace the file's fields; the view name is also used as its
				// record format name.
				listFields = FFDUtilsJdbc.getFields(connection, viewLib, view, view);
			} catch (SQLException e) {
				e.printStackTrace();
				showErrorMessage("Error while trying to read from view", e);
				continue;
			}
			mapNameType.clear();
			for (Map<Field, String> map : listFields) {
				mapNameType.put(map.get(Field.NAME), FsUtils.getSqlType(map.get(Field.TYPE).charAt(0)));
			}
			// Drops the one-character prefix, so *SUM becomes SUM.
			function = function.substring(1);
			// COUNT is used when the numeric field is missing, "*", absent from the view or not
			// numeric.
			if (numericField == null || numericField.isEmpty() || "*".equals(numericField) || !mapNameType.containsKey(numericField)) {
				function = "COUNT";
			}
			else if (!JdbcUtils.isNumeric(mapNameType.get(numericField))) {
				function = "COUNT";
			}
			// Mode "0" limits createLoader to the first three dimensions and shows the demo dialog
			// after loading.
			boolean demo = "0".equals(extractMode(data, text1));
			
			try {
				loader = createLoader(connection, viewLib, view, listFields, demo, numericField, function);
			}
			catch (SQLException e) {
				e.printStackTrace();
				showErrorMessage("Error while trying to read from view", e);
				continue;
			}
			final VisualizerPanel visualizerPanel = visualizerFrame.getVisualizerPanel();
			
			// Only *BAR and *BARHOR are matched; any other chart value gives a pie.
			if ("*BAR".equals(chart)) {
				visualizerPanel.setChartMode(PieChartPanel.Mode.BAR_V_3D);
			}
			else if ("*BARHOR".equals(chart)) {
				visualizerPanel.setChartMode(PieChartPanel.Mode.BAR_H_3D);
			}
			else {
				visualizerPanel.setChartMode(PieChartPanel.Mode.PIE_3D);
			}
			final String reportTitle = title;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (visualizerPanel.isApplicationOpen()) {
						visualizerPanel.removeApplication(false);
					}
					visualizerPanel.openApplication(loader);
					if (!visualizerPanel.isEmptyFilter()) {
						visualizerPanel.newFilter();
					}
					visualizerFrame.setTitle(String.format(TextBundle.getString("00154"), as400.getSystemName(), reportTitle.isEmpty() ? String.format("%s/%s", lib, file) : reportTitle));
					visualizerFrame.setState(Frame.NORMAL);
					visualizerFrame.toFront();
					if (demo) {
						new DemoMessageDialog(visualizerFrame).setVisible(true);
					}
				}
			});
		}
	}
	/**
	 * Posted to the event thread; the isShowing check makes a later call do nothing once the frame
	 * is gone.
	 */
	private void dispose() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (visualizerFrame.isShowing()) {
					visualizerFrame.dispose();
				}
			}
		});
	}
	private byte[] readDQ() throws Exception {
		// A wait of -1 blocks until an entry whose key equals keyRead arrives.
		KeyedDataQueueEntry dQentry = dataQueue.read(keyRead, -1, "EQ");
		return dQentry.getData();
	}
	/**
	 * Writes the disconnect message under keyRead to end init's blocked read, then clears both
	 * keys and closes the definitions, host services and JDBC connection; each step's failure is
	 * printed so the later steps still run.
	 */
	private void close() {
		try {
			dataQueue.write(keyRead, DISCONNECT_FROM_SERVER);
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			dataQueue.clear(keyConnect);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dataQueue.clear(keyRead);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			defManager.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		as400.disconnectAllServices();
		try {
			connection.close();
		}
		catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Builds one dimension per field in order, stopping after three when limit is set, and hands
	 * the view name, URL and aggregation settings to a Loader that loads those dimensions.
	 */
	private static Loader createLoader(final Connection connection, final String lib, final String view, final List<Map<Field, String>> listFields, final boolean limit, final String numericField, final String function) throws SQLException {
		DatabaseMetaData md = connection.getMetaData();
		String quote = null;
		try {
			quote = md.getIdentifierQuoteString();
			if (" ".equals(quote)) {
				quote = null;
			}
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		List listDimensions = new ArrayList();
		for (Map<Field, String> mapField : listFields) {
			GeneralDimension dimension = new GeneralDimension();
			dimension.setFieldName(mapField.get(Field.NAME));
			dimension.setText(FsUtils.formatFieldTitle(mapField));
			dimension.setType(FsUtils.getSqlType(mapField.get(Field.TYPE).charAt(0)));
			listDimensions.add(dimension);
			if (limit && listDimensions.size() == 3) {
				break;
			}
		}
		
		String url = connection.getMetaData().getURL();
		Properties properties = new Properties();
		// Library and view are each passed through QueryRunner.quote with the quote string from
		// metadata and joined by "/".
		properties.put("file", new StringBuilder(QueryRunner.quote(lib, quote)).append("/").append(QueryRunner.quote(view, quote)).toString());
		properties.put("url", url);
		properties.put("AGGREGATION_COLUMN", numericField);
		properties.put("AGGREGATION_FUNCTION", function);
		QueryRunner.connect(connection);
		
		Loader loader = new Loader(properties);
		loader.load(listDimensions);
		return loader;
	}
	/**
	 * Matches only when the entry starts with the exact 21-character message; shorter entries
	 * return false before copying.
	 */
	private static boolean isDissconectRequest(final byte[] data, final AS400Text as400text) {
		int length = DISCONNECT_FROM_SERVER.length();
		if (data.length < length) {
			return false;
		}
		
		byte[] bs = new byte[length]; 
		System.arraycopy(data, 0, bs, 0, length);
		return DISCONNECT_FROM_SERVER.equals(as400text.toObject(bs).toString());
	}
	private static boolean isCloseFileRequest(final byte[] data, final AS400Text as400text) {
		int length = CLOSE_FILE.length();
		
		byte[] bs = new byte[length]; 
		System.arraycopy(data, 0, bs, 0, bs.length);
		return CLOSE_FILE.equals(as400text.toObject(bs).toString());
	}
	/**
	 * Layout read here: keep at 10, function at 22 (6 bytes), numeric field at 28, chart at 38 (7
	 * bytes), definition at 49, then file, library, member, view and view library at 100, 110,
	 * 120, 130 and 140.
	 */
	private static String extractFile(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 100, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractLib(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 110, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractMember(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 120, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractView(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 130, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractViewLib(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 140, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractTitle(byte[] data, final AS400Text text100) {
		byte[] bs = new byte[100]; 
		System.arraycopy(data, 13104, bs, 0, bs.length);
		return text100.toObject(bs).toString().trim();
	}
	private static String extractDescription(byte[] data, final AS400Text text900) {
		byte[] bs = new byte[900]; 
		System.arraycopy(data, 13204, bs, 0, bs.length);
		return text900.toObject(bs).toString().trim();
	}
	private static String extractKeep(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 10, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractNumericField(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 28, bs, 0, 10);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractFunction(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		// Only 6 bytes are copied; the other four bytes of the buffer stay zero.
		System.arraycopy(data, 22, bs, 0, 6);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractChart(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 38, bs, 0, 7);
		return text10.toObject(bs).toString().trim();
	}
	private static String extractDefinition(byte[] data, final AS400Text text10) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 49, bs, 0, bs.length);
		return text10.toObject(bs).toString().trim();
	}
	/**
	 * The one-byte converter reads only the first byte of the buffer, so the result is the single
	 * character at offset 30.
	 */
	private static String extractMode(byte[] data, final AS400Text text1) {
		byte[] bs = new byte[10]; 
		System.arraycopy(data, 30, bs, 0, bs.length);
		return text1.toObject(bs).toString();
	}
	/**
	 * Both overloads post the dialog to the event thread, so worker threads can call them.
	 */
	private void showErrorMessage(final Exception exception) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ErrorDialog.show(visualizerFrame, exception);
			}
		});
	}
	private void showErrorMessage(final String message, final Exception exception) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ErrorDialog.show(visualizerFrame, exception, message);
			}
		});
	}
	/**
	 * Rewrites the panel's drill-down query to return all columns of the current view, binds the
	 * panel's values and shows the rows; the statement is closed in finally.
	 */
	private void drillDown() {
		List replacements = visualizerFrame.getVisualizerPanel().getSqlDrillList();
		String sqlDrill = visualizerFrame.getVisualizerPanel().getSqlDrillPreparedStatement();
		sqlDrill = modifySql(sqlDrill, viewLib, view, quote);
		PreparedStatement preparedStatement = null;
		try {
			preparedStatement = QueryRunner.createPreparedStatement(connection, sqlDrill, replacements);
			showFile(preparedStatement);
		}
		catch (SQLException e) {
			e.printStackTrace();
			showErrorMessage("Error while trying to retrieve data from file", e);
		}
		finally {
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	private void showFile(final PreparedStatement preparedStatement) {
		ResultSet rs = null;
		try {
			rs = preparedStatement.executeQuery();
			final List<Object[]> data = FsUtils.retrieveData(rs, listFields);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					FileViewer.showFile(visualizerFrame, listFields, data);
				}
			});
		}
		catch (SQLException e) {
			e.printStackTrace();
			showErrorMessage("Error while trying to retrieve data from file", e);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Given SELECT "A", COUNT(*) FROM "QTEMP"/"V0" WHERE "A" = ? GROUP BY "A" ORDER BY 2 with
	 * quote ", the first step yields SELECT * FROM "QTEMP"/"V0" WHERE "A" = ? GROUP BY "A" ORDER
	 * BY 2, and cutting from " GROUP BY" to the end leaves SELECT * FROM "QTEMP"/"V0" WHERE "A" =
	 * ?.
	 */
	private static String modifySql(String sql, final String lib, final String file, String quote) {
		// With no quoting the quote placeholders become empty, and Pattern.quote of an empty
		// string matches nothing extra.
		if (quote == null) {
			quote = "";
		}
		Pattern p = Pattern.compile(MessageFormat.format("SELECT.*?{2}{0}{2}.*?/.*?{2}{1}{2}", Pattern.quote(lib), Pattern.quote(file), Pattern.quote(quote)));
		Matcher m = p.matcher(sql);
		if (m.find()) {
			sql = m.replaceFirst(Matcher.quoteReplacement(MessageFormat.format("SELECT * FROM {2}{0}{2}/{2}{1}{2}", lib, file, quote)));
		}
		p = Pattern.compile(" GROUP BY.*");
		m = p.matcher(sql);
		if (m.find()) {
			sql = m.replaceFirst("");
		}
		p = Pattern.compile(" ORDER BY.*");
		m = p.matcher(sql);
		if (m.find()) {
			sql = m.replaceFirst("");
		}
		return sql;
	}
	/**
	 * Created once, then shared by every DROP, CREATE, LABEL and CREATE VIEW issued on the init
	 * thread.
	 */
	private Statement getStatement() throws SQLException {
		if (statement == null) {
			statement = connection.createStatement();
		}
		return statement;
	}
	/**
	 * Produces for example CREATE VIEW QTEMP/V0 (columns) AS SELECT expressions FROM SALES/ORDERS,
	 * with the where text appended unchanged.
	 */
	private void createView(String lib, String file, List<Map<Dimension, String>> dimensions, String where, Map<String, String> mapShortNameLongName) throws SQLException {
		String sql = "CREATE VIEW %s/%s (%s) AS SELECT %s FROM %s/%s %s";
		
		sql = String.format(sql, viewLib, view, FsUtils.createFieldsString(dimensions, mapShortNameLongName), FsUtils.createExpressionString(dimensions), lib, file, where);
		if (Configurations.isDebug()) {
			System.out.println(sql);
		}
		getStatement().execute(sql);
	}
	/**
	 * Blocks the frame, checks for a newer version on a worker thread, shows the outcome on the
	 * event thread and unblocks in finally, even when the check fails.
	 */
	private void update() {
		Windows.setBlocking(visualizerFrame, true);
		new Thread() {
			public void run() {
				try {
					final boolean b = UpdateSiteUtils.isNewVersionAvailable(Configurations.getVersion(), new URL(HTTP_WWW_BRADAVEX_INFO_GUI_IBI_VERSION));
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (b) {
								confirmAndUpdate();
							}
							else {
								JOptionPane.showMessageDialog(visualizerFrame, TextBundle.getString("00155"), TextBundle.getString("00130"), JOptionPane.INFORMATION_MESSAGE);
							}
						}
					});
				}
				catch (final Exception e) {
					e.printStackTrace();
					showErrorMessage("Error while trying to test for new version", e);
				}
				finally {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							Windows.setBlocking(visualizerFrame, false);
						}
					});
				}
			}
		}.start();
	}
	/**
	 * OK maps to YES_OPTION (both 0); the job closes the session, saves the installer under the
	 * temp directory with a timestamp in its name, starts it silently aimed at the current
	 * directory and disposes the frame.
	 */
	private void confirmAndUpdate() {
		int result = JOptionPane.showConfirmDialog(visualizerFrame, new StringBuilder(TextBundle.getString("00156")).append("\n").append(TextBundle.getString("00145")).toString(), TextBundle.getString("00157"), JOptionPane.OK_CANCEL_OPTION);
		if (result == JOptionPane.YES_OPTION) {
			JobDialog.show(visualizerFrame, new Runnable() {
				@Override
				public void run() {
					// close iBi connections
					close();
					File file = new File(System.getProperty("java.io.tmpdir"), String.format("ibiUpdate_%s.exe", new Date().getTime()));
					try {
						UpdateSiteUtils.saveFromUrl(new URL(HTTP_WWW_BRADAVEX_INFO_GUI_IBI_SETUP), file);
						ProcessBuilder builder = new ProcessBuilder(file.getAbsolutePath(), "/SP-", "/silent", "/noicons", String.format("/dir=%s", new File(".").getAbsolutePath()));
						builder.start();
						dispose();
					}
					catch (Exception e) {
						e.printStackTrace();
						// Thrown into JobDialog's job; this method does not catch it.
						throw new Error("Error while trying to update iBi");
					}
				}
			});
			// Called again once JobDialog.show returns; when the job has already disposed the
			// frame, this call does nothing.
			dispose();
		}
	}
	private void showPreferences() {
		new PreferencesDialog(visualizerFrame).setVisible(true);
	}
	private void showAbout() {
		new ActionAboutDialogFrameBradaVex(visualizerFrame).actionPerformed(null);
	}
}
