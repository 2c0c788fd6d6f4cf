/*
 * Gathers the security settings of one IBM i system through the ReportUtil readers and writes them
 * as an HTML report folder, with its charts and a copy of the style sheet. run() creates the
 * folder and then calls each section method in a fixed order. Each section appends its heading,
 * tables and score to the shared body buffer, adds its title to titles for the contents list, and
 * adds its score to scores for the summary. write() then assembles the head, contents, management
 * summary and body into ReportFile.htm, and offerToOpen() asks the owner window whether to open
 * it. Another thread may call interrupt() at any time; run() checks the flag between sections and,
 * once it is set, deletes the folder instead of writing the report.
 */
package com.bradavex.advisor;

import com.bradavex.advisor.util.BarCharts;
import com.bradavex.advisor.util.Charts;
import com.bradavex.authority_collection.swing.ErrorDialog;
import com.ibm.as400.access.AS400;

import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Runs a security assessment of one system and writes it as an HTML report with its charts and
 * style sheet. Each run makes its own folder in the output directory, named
 * assessment_yyyyMMdd_HHmmss_SYSTEM, holding ReportFile.htm. The sections are built from the
 * ReportUtil builders; each one that fails shows that its data could not be read.
 */
public class ReportCss {

	/** The name of a report folder: the run's date and time to the second, then the system name. */
	public static final Pattern reportFileNamePattern = Pattern.compile("^" + ReportUtil.REPORTS_DIR + "_(\\d{8}_\\d{6})_(.+)$");

	/**
	 * Used both to name the folder in run() and to parse that name back in extractReportDate. It
	 * yields eight digits, an underscore and six digits, which is the shape that the first group
	 * of reportFileNamePattern expects, so the two must change together.
	 */
	private static final String DATE_PATTERN = "yyyyMMdd_HHmmss";
	private static final String REPORT_FILE = "ReportFile.htm";
	private static final String STYLE_SHEET = "report.css";
	/**
	 * Path of the system program handed to ReportUtil.buildListQWCRSVAL each time systemValues()
	 * reads a set of system values.
	 */
	private static final String QWCRSVAL = "/QSYS.LIB/QWCRSVAL.PGM";
	/** Title of the shares section; like the QZLSOLST column labels, it is not localized. */
	private static final String SHARES = "Shares";

	/**
	 * Set once in the constructor. owner decides whether run() ends with the open-report dialog,
	 * and as400 and connection feed the ReportUtil readers of every section.
	 */
	private final Frame owner;
	private final AS400 as400;
	private final Connection connection;
	private final String outputDir;
	/**
	 * Volatile so that a flag set by interrupt() on another thread is seen by the thread in run()
	 * at its next check.
	 */
	private volatile boolean interrupted;

	/** The sections written so far, then the score of each scored section, by title. */
	private StringBuilder body;
	/**
	 * titles grows with each section() call, and its size gives the next anchor number. scores is
	 * a LinkedHashMap, so the summary table and the bar chart list sections in the order they were
	 * scored.
	 */
	private List<String> titles;
	private Map<String, Number> scores;

	/**
	 * @param owner the window that started the run, or null when there is none
	 * @param as400 the system to assess
	 * @param connection a JDBC connection to the same system
	 * @param outputDir the directory that receives the report folder
	 */
	public ReportCss(Frame owner, AS400 as400, Connection connection, String outputDir) {
		this.owner = owner;
		this.as400 = as400;
		this.connection = connection;
		this.outputDir = outputDir;
	}

	public void interrupt() {
		// Only sets the flag. A section already under way finishes, and run() stops at its next
		// check. librariesWithPublic passes this object to ReportUtil.retrieveLibsWithPublic and
		// treats a null result as an interruption.
		interrupted = true;
	}

	public boolean isInterrupted() {
		return interrupted;
	}

	/**
	 * The date and time that a report folder's name carries, or null when the name has none.
	 */
	public static Date extractReportDate(String fileName) {
		// The pattern is anchored at both ends, so the whole name must match; any other folder
		// name gives null.
		Matcher m = reportFileNamePattern.matcher(fileName);
		if (!m.find())
			return null;
		try {
			// A new formatter is made on each call because SimpleDateFormat is not thread-safe and
			// this method is static. The formatter is lenient by default, so out-of-range digits
			// roll over into the next field instead of throwing.
			return new SimpleDateFormat(DATE_PATTERN).parse(m.group(1));
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * The system name that a report folder's name carries, or "" when the name has none.
	 */
	public static String extractReportSystemName(String fileName) {
		Matcher m = reportFileNamePattern.matcher(fileName);
		// Group 2 takes everything after the date and time, so underscores in the system part
		// stay. The result is the sanitized name that run() wrote, which may differ from the
		// system's real name.
		return m.find() ? m.group(2) : "";
	}

	/**
	 * Builds the report. It returns quietly when interrupted, leaving no folder behind.
	 */
	public void run() {
		// The report's language follows the assessment setting, before the first text is read.
		Messages.setLanguageCode(ReportUtil.getValueFromConfig("language"));
		// Called before any section reads users, so that ReportUtil's user list starts over for
		// this run.
		ReportUtil.resetUserList();
		// One Date serves both the folder name and the system-time row, so the two show the same
		// moment.
		Date date = new Date();
		String systemName = as400.getSystemName();
		// Characters other than letters, digits, dot, underscore and hyphen become underscores. A
		// name like "SYS A/1" becomes "SYS_A_1", which keeps the folder name a single path
		// segment.
		File dir = new File(outputDir, ReportUtil.REPORTS_DIR + "_" + new SimpleDateFormat(DATE_PATTERN).format(date) + "_"
				+ systemName.replaceAll("[^A-Za-z0-9._-]", "_"));
		// The result of mkdirs is not checked; if it fails, the failure shows up later, when a
		// chart or write() opens a file in the folder.
		dir.mkdirs();
		// The per-run buffers are replaced here, so each run starts empty. Two threads running
		// run() on one instance at the same time would share these buffers.
		body = new StringBuilder();
		titles = new ArrayList<String>();
		scores = new LinkedHashMap<String, Number>();

		try {
			System.out.println(Strings.RETRIEVING_SYSTEM_INFORMATION);
			// The information table is built first but kept apart from body, because write()
			// places it above the contents list.
			String info = systemInformation(systemName, date);
			System.out.println(Strings.GETTING_USERS_BY_CLASS);
			// The user-class section runs even if interrupt() was already called; every later
			// section is guarded.
			userClasses(dir);
			System.out.println(Strings.GETTING_USERS_BY_PRIVILEGE);
			if (!interrupted) usersByPrivilege();
			System.out.println(Strings.GETTING_OTHER_USERS_AND_PASSWORD);
			if (!interrupted) otherUsersAndPasswords();
			System.out.println(Strings.GETTING_PORTS_INFORMATION);
			if (!interrupted) ports(dir);
			System.out.println(Strings.GETTING_SYSTEM_SETTINGS);
			if (!interrupted) auditing();
			System.out.println(Strings.GETTING_EXIT_POINTS);
			if (!interrupted) exitPoints();
			System.out.println(Strings.GETTING_NETWORK_PROTECTION);
			if (!interrupted) networkProtection();
			System.out.println(Strings.GETTING_PASSWORD_SYSTEM_VALUES);
			if (!interrupted) passwordControl();
			System.out.println(Strings.GETTING_SECURITY_SYSTEM_VALUES);
			if (!interrupted) securityValues();
			if (!interrupted) librariesWithPublic(dir);
			if (!interrupted) shares();
			// Checked once more after the last section, so a cancel during any section discards
			// the whole report rather than writing a partial one.
			if (interrupted) {
				System.out.println(Strings.THE_OPERATION_HAS_BEEN_CANCELLED);
				delete(dir);
				return;
			}
			// Only reached when every section has run without interruption; the returned path is
			// the printed and offered file.
			File reportFile = write(dir, systemName, info);
			System.out.println(Strings.TEXT_END + ": " + reportFile);
			// Without an owner window, the printed path is the only notice that the report is
			// ready.
			if (owner != null)
				offerToOpen(reportFile);
		} catch (Exception e) {
			// Any exception that escapes a section removes the partial folder and is rethrown
			// unchecked, keeping its message and cause. Examples are a bad threshold setting in
			// levelRate or a failed cast in the user tables.
			delete(dir);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	// ===================================================================================
	// Sections

	private String systemInformation(String systemName, Date date) {
		StringBuilder sb = new StringBuilder("<table class=\"info\">");
		infoRow(sb, Strings.SYSTEM, systemName);
		// A long date with a medium time, in the default locale, so this row is formatted
		// differently from the folder name.
		infoRow(sb, Strings.SYSTEM_TIME, DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM).format(date));
		// The four remote reads share one try block. When one fails, the rows after it are
		// skipped, the rows already added stay, and an error row carrying the message is appended.
		try {
			infoRow(sb, Strings.MODEL, ReportUtil.getModel(as400));
			infoRow(sb, Strings.SERIAL_NUMBER, ReportUtil.getSerialNumber(as400));
			infoRow(sb, Strings.PROCESSOR, ReportUtil.getProcessorFeature(as400));
			infoRow(sb, Strings.SYSTEM_SECURITY_LEVEL, ReportUtil.getSecurity(as400));
		} catch (Exception e) {
			e.printStackTrace();
			// String.valueOf prints "null" when the exception has no message, so the error row is
			// never empty.
			infoRow(sb, Strings.UNABLE_TO_RETRIEVE_DATA, String.valueOf(e.getMessage()));
		}
		return sb.append("</table>\n").toString();
	}

	private void userClasses(File dir) {
		String title = Strings.USERS_CLASS;
		section(title, Strings.USERS_CLASS_PROLOG1, Strings.USERS_CLASS_PROLOG2, Strings.USERS_CLASS_PROLOG3);
		// An empty result is read as a failed lookup, not as a system without users, so no table
		// or score is written.
		Collection rows = ReportUtil.retrieveNumberOfClass(connection);
		if (rows.isEmpty()) { // the user profiles could not be read
			unable(null);
			return;
		}
		// The three arrays are parallel, and index i follows the order of the returned rows. The
		// rows must therefore come back in this class order and number no more than five.
		String[] classes = {"*USER", "*PGMR", "*SYSOPR", "*SECADM", "*SECOFR"};
		String[] names = {Strings.USER, Strings.PROGRAMMER, Strings.SYSTEM_OPERATOR, Strings.SECURITY_ADMINISTRATOR, Strings.SECURITY_OFFICER};
		// The empty weight of *USER also gives that class an empty rate through the test on the
		// next lines.
		String[] weights = {"", "40", "40", "80", "100"};
		List<String[]> table = new ArrayList<String[]>();
		Map<String, Number> pie = new LinkedHashMap<String, Number>();
		int i = 0;
		for (Iterator iter = rows.iterator(); iter.hasNext(); i++) {
			Map row = (Map) iter.next();
			Integer enabled = (Integer) row.get(Strings.COLUMN_NUM_ENABLED);
			// *USER profiles carry no risk of their own, so their row is not rated.
			rate(row, weights[i].length() == 0 ? "" : levelRate(enabled.intValue(), LEVEL_1), weights[i]);
			// The rate that rate() stored in the row is read back for the table. An empty *USER
			// rate therefore gives an uncoloured row, because column 4 is the rate column passed
			// to table().
			table.add(new String[] {classes[i], names[i], enabled.toString(), row.get(Strings.COLUMN_NUM_DISABLED).toString(),
					(String) row.get(Strings.COLUMN_RATE)});
			// Only classes with enabled profiles get a pie slice, and no chart is drawn when no
			// class has any.
			if (enabled.intValue() > 0)
				pie.put(classes[i], enabled);
		}
		table(new String[] {Strings.COLUMN_CLASS, Strings.COLUMN_DESC, Strings.COLUMN_NUM_ENABLED, Strings.COLUMN_NUM_DISABLED, Strings.COLUMN_RATE}, table, 4);
		paragraph(Strings.TOTAL_NUMBER_OF_USERS + ": " + ReportUtil.getTotalUsersNumber());
		// The image tag is added only when the chart file was written. It uses a relative name
		// because the image sits beside ReportFile.htm.
		if (!pie.isEmpty() && Charts.createPieChart(Strings.DISTRIBUTION_OF_USERS, new File(dir, "users.png"), pie)) {
			body.append("<p><img src=\"users.png\" alt=\"\"></p>\n");
		}
		score(title, rows, Strings.USR_CLS_PSBLE_SCR_01, Strings.USR_CLS_PSBLE_SCR_2, Strings.USR_CLS_PSBLE_SCR_3,
				Strings.USR_CLS_PSBLE_SCR_4, Strings.USR_CLS_PSBLE_SCR_5);
	}

	private void usersByPrivilege() {
		String title = Strings.ANALYZING_USERS_BY_PRIVILEGE;
		section(title, Strings.ANALYZING_USES_BY_PRIVILEGE_PROLOG);
		// As with user classes, an empty result means the profiles could not be read, and the
		// section stops after its error line.
		Collection rows = ReportUtil.retrieveNumberOfPrivilege(connection);
		if (rows.isEmpty()) { // the user profiles could not be read
			unable(null);
			return;
		}
		// descs and weights are parallel to the returned rows, nine privileges in all, so the rows
		// must arrive in this order.
		String[] descs = {Strings.ALL_OBJ_DESC, Strings.AUDIT_DESC, Strings.IOSYSCFG_DESC, Strings.JOBCTL_DESC, Strings.SAVSYS_DESC,
				Strings.SECADM_DESC, Strings.SERVISE_DESC, Strings.SPLCTL_DESC, Strings.USRCLS_DESC};
		String[] weights = {"100", "60", "40", "40", "40", "80", "60", "40", "20"};
		List<String[]> table = new ArrayList<String[]>();
		int i = 0;
		for (Iterator iter = rows.iterator(); iter.hasNext(); i++) {
			Map row = (Map) iter.next();
			Integer enabled = (Integer) row.get(Strings.COLUMN_NUM_ENABLED);
			// Special authorities use the level-2 thresholds, and every row is rated, unlike the
			// *USER row in userClasses.
			rate(row, levelRate(enabled.intValue(), LEVEL_2), weights[i]);
			table.add(new String[] {(String) row.get(Strings.COLUMN_PRVLG), descs[i], enabled.toString(),
					row.get(Strings.COLUMN_NUM_DISABLED).toString(), (String) row.get(Strings.COLUMN_RATE)});
		}
		table(new String[] {Strings.COLUMN_PRVLG, Strings.COLUMN_DESC, Strings.COLUMN_NUM_ENABLED, Strings.COLUMN_NUM_DISABLED, Strings.COLUMN_RATE}, table, 4);
		score(title, rows, Strings.USR_PRVLG_PSBLE_SCR_01, Strings.USR_PRVLG_PSBLE_SCR_2, Strings.USR_PRVLG_PSBLE_SCR_3,
				Strings.USR_PRVLG_PSBLE_SCR_4, Strings.USR_PRVLG_PSBLE_SCR_5);
	}

	private void otherUsersAndPasswords() {
		String title = Strings.OTHER_USERS_AND_PASSWORDS;
		section(title, Strings.OTHER_USERS_AND_PWD_PROLOG);
		// Copied into an ArrayList so that iter.remove() and the later add() work whatever
		// collection getANZDFTPWD returns.
		List rows = new ArrayList(ReportUtil.getANZDFTPWD(as400));
		List<String[]> table = new ArrayList<String[]>();
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			Map row = (Map) iter.next();
			if (row.containsKey("Message")) {
				// The command gave no counts: its messages are shown instead.
				unable(String.valueOf(row.get("Message")));
				// Removing the message row keeps it out of the score, which sees only the rows
				// with counts plus the command-line row added below.
				iter.remove();
				continue;
			}
			table.add(new String[] {(String) row.get(Strings.COLUMN_DESC), String.valueOf(row.get(Strings.COLUMN_NUM)),
					(String) row.get(Strings.COLUMN_RECOMENDED_VALUE), (String) row.get(Strings.COLUMN_RATE)});
		}
		// Enabled *USER profiles that may use a command line
		int cl = ReportUtil.retrieveNumberOfCLAccess(connection);
		Map row = new HashMap();
		// A negative count means the number could not be read; the rate then becomes the error
		// text, which table() leaves uncoloured. Zero such profiles rate 100 and any other count
		// rates 0, both at weight 50.
		rate(row, cl < 0 ? Strings.UNABLE_TO_RETRIEVE_DATA : cl == 0 ? "100" : "0", "50");
		rows.add(row);
		table.add(new String[] {Strings.USER_CL_ACCESS, cl < 0 ? Strings.UNABLE_TO_RETRIEVE_DATA : Integer.toString(cl), "0",
				(String) row.get(Strings.COLUMN_RATE)});
		table(new String[] {Strings.COLUMN_DESC, Strings.COLUMN_NUM, Strings.COLUMN_RECOMENDED_VALUE, Strings.COLUMN_RATE}, table, 3);
		// The closing text depends only on cl == 0, so an unreadable count gets the same text as a
		// nonzero one.
		paragraph(Strings.USER_CL_ACCESS_PROLOG + " " + Strings.CL_DESC + " " + (cl == 0 ? Strings.USER_CL_SCORE_5 : Strings.USER_CL_SCORE_0));
		score(title, rows, Strings.OTHER_USR_PWD_0, Strings.OTHER_USR_PWD_1, Strings.OTHER_USR_PWD_2, Strings.OTHER_USR_PWD_3,
				Strings.OTHER_USR_PWD_4, Strings.OTHER_USR_PWD_5);
	}

	private void ports(File dir) {
		// Ports are listed but not scored, so this section has a contents entry but no row in the
		// management summary.
		section(Strings.NETWORK_ACCESS_VIA_PORT, Strings.NETWORK_ACCESS_VIA_PORT_PROLOG, Strings.PORT_1, Strings.PORT_2);
		try {
			List<String[]> table = new ArrayList<String[]>();
			for (Object o : ReportUtil.retrieve(as400, connection, dir.getPath())) {
				Map row = (Map) o;
				table.add(new String[] {(String) row.get(Strings.PORT_NAME), String.valueOf(row.get(Strings.PORT_NUMBER))});
			}
			// -1 turns row colouring off, since ports carry no rate.
			table(new String[] {Strings.PORT_NAME, Strings.PORT_NUMBER}, table, -1);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void auditing() {
		String title = Strings.AUDITING_SYSTEM_AND_USER_ACTIVITIES;
		section(title, Strings.AUDITING_SYSTEM_AND_USER_ACTIVITIES_PROLOG);
		// value, title, explanation, weight; *AUDLVL and *OBJAUD are QAUDCTL values, the others QAUDLVL values
		String[][] settings = {
				{"*AUDLVL", Strings.SYSTEM_AUDIT, Strings.SYSTEM_AUDIT_LONG, "100"},
				{"*OBJAUD", Strings.OBJECT_AUDIT, Strings.OBJECT_AUDIT_LONG, "80"},
				{"*AUTFAIL", Strings.AUTHORIZATION_FAILURE, join(Strings.AUTHORIZATION_FAILURE_LONG0, Strings.AUTHORIZATION_FAILURE_LONG1, Strings.AUTHORIZATION_FAILURE_LONG2), "100"},
				{"*SECURITY", Strings.SECURITY_TASK, join(Strings.SECURITY_TASK_LONG0, Strings.SECURITY_TASK_LONG1, Strings.SECURITY_TASK_LONG2,
						Strings.SECURITY_TASK_LONG3, Strings.SECURITY_TASK_LONG4, Strings.SECURITY_TASK_LONG5, Strings.SECURITY_TASK_LONG6,
						Strings.SECURITY_TASK_LONG7, Strings.SECURITY_TASK_LONG8), "100"},
				{"*PGMFAIL", Strings.INFRINGEMENT_OF_SYSTEM_INTEGRITY, join(Strings.INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG0, Strings.INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG1,
						Strings.INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG2, Strings.INFRINGEMENT_OF_SYSTEM_INTEGRITY_LONG3), "80"},
				{"*PGMADP", Strings.ADAPTED_AUTHORITY_PROGRAM, Strings.ADAPTED_AUTHORITY_PROGRAM_LONG, "60"},
				{"*SAVRST", Strings.OBJECT_RESTORE, join(Strings.OBJECT_RESTORE_LONG0, Strings.OBJECT_RESTORE_LONG1, Strings.OBJECT_RESTORE_LONG2,
						Strings.OBJECT_RESTORE_LONG3, Strings.OBJECT_RESTORE_LONG4, Strings.OBJECT_RESTORE_LONG5, Strings.OBJECT_RESTORE_LONG6), "60"},
				{"*DELETE", Strings.OBJECT_DELETION, Strings.OBJECT_DELETION_LONG, "60"},
				{"*CREATE", Strings.OBJECT_CREATION, join(Strings.OBJECT_CREATION_LONG0, Strings.OBJECT_CREATION_LONG1, Strings.OBJECT_CREATION_LONG2,
						Strings.OBJECT_CREATION_LONG3), "40"},
				{"*OBJMGT", Strings.OBJECT_MANAGEMENT, join(Strings.OBJECT_MANAGEMENT_LONG0, Strings.OBJECT_MANAGEMENT_LONG1, Strings.OBJECT_MANAGEMENT_LONG2), "40"},
				{"*SERVICE", Strings.HW_SW_SERVICE, join(Strings.HW_SW_SERVICE_LONG0, Strings.HW_SW_SERVICE_LONG1, Strings.HW_SW_SERVICE_LONG2,
						Strings.HW_SW_SERVICE_LONG3, Strings.HW_SW_SERVICE_LONG4, Strings.HW_SW_SERVICE_LONG5, Strings.HW_SW_SERVICE_LONG6,
						Strings.HW_SW_SERVICE_LONG7, Strings.HW_SW_SERVICE_LONG8), "60"},
				{"*SYSMGT", Strings.SYSTEM_CONTROL, join(Strings.SYSTEM_CONTROL_LONG0, Strings.SYSTEM_CONTROL_LONG1, Strings.SYSTEM_CONTROL_LONG2,
						Strings.SYSTEM_CONTROL_LONG3, Strings.SYSTEM_CONTROL_LONG4, Strings.SYSTEM_CONTROL_LONG5), "60"},
				{"*NETCMN", Strings.COMMUNICATION_AND_NETWORK_TASK, join(Strings.COMMUNICATION_AND_NETWORK_TASK_LONG0,
						Strings.COMMUNICATION_AND_NETWORK_TASK_LONG1, Strings.COMMUNICATION_AND_NETWORK_TASK_LONG2), "40"},
				{"*JOBDTA", Strings.JOB_TASK, join(Strings.JOB_TASK_LONG0, Strings.JOB_TASK_LONG1, Strings.JOB_TASK_LONG2), "20"},
				{"*SPLFDTA", Strings.SPOOL_MANAGEMENT, join(Strings.SPOOL_MANAGEMENT_LONG0, Strings.SPOOL_MANAGEMENT_LONG1, Strings.SPOOL_MANAGEMENT_LONG2,
						Strings.SPOOL_MANAGEMENT_LONG3, Strings.SPOOL_MANAGEMENT_LONG4, Strings.SPOOL_MANAGEMENT_LONG5, Strings.SPOOL_MANAGEMENT_LONG6,
						Strings.SPOOL_MANAGEMENT_LONG7, Strings.SPOOL_MANAGEMENT_LONG8), "40"},
				{"*PRTDTA", Strings.PRINTING_FUNCTIONS, join(Strings.PRINTING_FUNCTIONS_LONG0, Strings.PRINTING_FUNCTIONS_LONG1, Strings.PRINTING_FUNCTIONS_LONG2), "20"},
				{"*OFCSRV", Strings.OFFICE_TASK, join(Strings.OFFICE_TASK_LONG0, Strings.OFFICE_TASK_LONG1, Strings.OFFICE_TASK_LONG2), "20"},
				{"*OPTICAL", Strings.OPTICAL_TASK, join(Strings.OPTICAL_TASK_LONG0, Strings.OPTICAL_TASK_LONG1, Strings.OPTICAL_TASK_LONG2,
						Strings.OPTICAL_TASK_LONG3, Strings.OPTICAL_TASK_LONG4, Strings.OPTICAL_TASK_LONG5, Strings.OPTICAL_TASK_LONG6,
						Strings.OPTICAL_TASK_LONG7), "20"},
				{"*NOQTEMP", Strings.NLS_NOQTEMP.trim(), Strings.NLS_NOQTEMP_LONG.trim(), "10"}};
		try {
			List rows = new ArrayList();
			for (int i = 0; i < settings.length; i++) {
				String value = settings[i][0];
				Map row = new HashMap();
				row.put(Strings.COLUMN_VALUE, value);
				// The i < 2 test ties the first two entries of settings to the QAUDCTL reader.
				// Reordering the array would send entries to the wrong reader.
				row.put(Strings.COLUMN_SET, i < 2 ? ReportUtil.getCtrlValue(as400, value) : ReportUtil.getAudValue(as400, value));
				// Settings are not in effect until QAUDCTL turns them on; getSettingsRate raises them.
				rate(row, "0", settings[i][3]);
				rows.add(row);
			}
			// Runs after every row is built, because it takes the whole list. The rows are then
			// read back by index against settings, so their order and count must stay unchanged.
			ReportUtil.getSettingsRate(as400, rows);
			List<String[]> table = new ArrayList<String[]>();
			for (int i = 0; i < settings.length; i++) {
				Map row = (Map) rows.get(i);
				// The value and the texts come from settings, while the set value and the rate
				// come from the row at the same index.
				table.add(new String[] {settings[i][0], settings[i][1], settings[i][2], (String) row.get(Strings.COLUMN_SET),
						(String) row.get(Strings.COLUMN_RATE)});
			}
			table(new String[] {Strings.COLUMN_VALUE, Strings.COLUMN_DESC, Strings.LONG_DESC, Strings.COLUMN_SET, Strings.COLUMN_RATE}, table, 4);
			// Six possible-score texts, so level() splits 0 to 100 into sixths when it marks the
			// one reached.
			score(title, rows, Strings.SYS_SET_POS_SCORE0, Strings.SYS_SET_POS_SCORE1, Strings.SYS_SET_POS_SCORE2,
					Strings.SYS_SET_POS_SCORE3, Strings.SYS_SET_POS_SCORE4, Strings.SYS_SET_POS_SCORE5);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void exitPoints() {
		String title = Strings.REGISTRATION_FACILITY_EXIT_POINTS_PROTECTION;
		section(title, Strings.EXIT_POINTS_PROLOG);
		try {
			List<Map> rows = ReportUtil.buildQUSRTVEIbyExitNames(as400, ReportUtil.buildListOfExitPoints());
			List<String[]> table = new ArrayList<String[]>();
			for (Map row : rows) {
				// Every exit point carries the same weight of 10, so each counts equally in the
				// score.
				row.put(Strings.COLUMN_REQ, "10");
				table.add(new String[] {((String) row.get(Strings.COLUMN_NAME)).trim(), (String) row.get(Strings.COLUMN_TXT),
						(String) row.get(Strings.COLUMN_PGM_NAME), (String) row.get(Strings.COLUMN_RATE)});
			}
			table(new String[] {Strings.COLUMN_EXIT_POINT_NAME, Strings.COLUMN_TXT, Strings.COLUMN_PGM_NAME, Strings.COLUMN_RATE}, table, 3);
			// No possible-score texts are given, so score() writes only the number.
			score(title, rows);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void networkProtection() {
		String title = Strings.ACTIVATION_OF_NETWORK_PROTECTION;
		section(title, Strings.ACTIVATION_OF_NETWORK_PROTECTION_PROLOG);
		try {
			// The array holds the current PCSACC value at index 0 and its rate at index 1. The
			// rate feeds both the table cell and the single scored row.
			String[] pcsacc = ReportUtil.getRate(as400);
			Map row = new HashMap();
			rate(row, pcsacc[1], "100");
			List<String[]> table = new ArrayList<String[]>();
			// The rate is column 4, which matches the rate column passed to table() below and
			// colours this single row.
			table.add(new String[] {"PCSACC", pcsacc[0].trim(), "*REGFAC", Strings.PCSACC_RISK, pcsacc[1]});
			table(new String[] {Strings.COLUMN_NETWORK_ATT, Strings.COLUMN_CURRENT_SYS_VAL, Strings.COLUMN_RECOMMENDED_SYS_VAL, Strings.COLUMN_RISK,
					Strings.COLUMN_RATE}, table, 4);
			List rows = new ArrayList();
			rows.add(row);
			score(title, rows, Strings.NETWORK_PSBLE_SCR_1, Strings.NETWORK_PSBLE_SCR_2, Strings.NETWORK_PSBLE_SCR_3,
					Strings.NETWORK_PSBLE_SCR_4, Strings.NETWORK_PSBLE_SCR_5);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void passwordControl() {
		String title = Strings.PASSWORD_CONTROL;
		section(title, Strings.PASSWORD_CONTROL_PROLOG);
		// name, title, explanation, risk, recommended value, weight
		String[][] params = {
				{"QPWDEXPITV", Strings.DAYS_PASSWORD_VALID, Strings.DAYS_PASSWORD_VALID_LONG, Strings.DAYS_PASSWORD_VALID_RISK, "60", "80"},
				{"QPWDMINLEN", Strings.MIN_PASSWORD_LEN, Strings.MIN_PASSWORD_LEN_LONG, Strings.MIN_PASSWORD_LEN_RISK, "8", "100"},
				{"QPWDMAXLEN", Strings.MAX_PASSWORD_LEN, Strings.MAX_PASSWORD_LEN_LONG, Strings.MAX_PASSWORD_LEN_RISK, "10", "40"},
				{"QPWDRQDDIF", Strings.DUPLICATE_PASSWORD_LEN, Strings.DUPLICATE_PASSWORD_LEN_LONG, Strings.DUPLICATE_PASSWORD_LEN_RISK, "8", "60"},
				{"QPWDLVL", Strings.PASS_LEVEL, Strings.PASS_LEVEL_LONG, Strings.PASS_LEVEL_RISK, "3", "60"},
				{"QPWDCHGBLK", Strings.QPWDCHGBLK_EXPLANATION, Strings.QPWDCHGBLK_EXPLANATION_LONG, Strings.QPWDCHGBLK_RISK, "24", "20"},
				{"QPWDEXPWRN", Strings.QPWDEXPWRN_EXPLANATION, Strings.QPWDEXPWRN_EXPLANATION_LONG, Strings.QPWDEXPWRN_RISK, "14", "20"},
				{"QPWDLMTCHR", Strings.LIMIT_CHARACTERS, Strings.LIMIT_CHARACTERS_LONG, Strings.LIMIT_CHARACTERS_RISK, "AEIOU@#$", "20"},
				{"QPWDLMTAJC", Strings.LIMIT_ADJACENT_DIGITS, Strings.LIMIT_ADJACENT_DIGITS_LONG, Strings.LIMIT_ADJACENT_DIGITS_RISK, "1", "40"},
				{"QPWDLMTREP", Strings.LIMIT_REPEAT_CHARACTERS, Strings.LIMIT_REPEAT_CHARACTERS_LONG, Strings.LIMIT_REPEAT_CHARACTERS_RISK, "2", "40"},
				{"QPWDPOSDIF", Strings.LIMIT_CHARACTERS_POSITIONS, Strings.LIMIT_CHARACTERS_POSITIONS_LONG, Strings.LIMIT_CHARACTERS_POSITIONS_RISK, "1", "40"},
				{"QPWDRQDDGT", Strings.REQUIRED_PASSWORD_DIGITS, Strings.REQUIRED_PASSWORD_DIGITS_LONG, Strings.REQUIRED_PASSWORD_DIGITS_RISK, "1", "60"},
				{"QPWDVLDPGM", Strings.PASSWORD_VALID_PGM, Strings.PASSWORD_VALID_PGM_LONG, Strings.PASSWORD_VALID_PGM_RISK, "*REGFAC", "60"}};
		try {
			List rows = systemValues(params);
			// Stays 0 when QPWDLVL is not among the returned rows. The cast assumes the reader
			// returns that value as an Integer.
			int level = 0;
			// The password level must be known before the two length limits are rated, hence a
			// first pass only to find it.
			for (Object o : rows) {
				Map row = (Map) o;
				if (((String) row.get(Strings.COLUMN_NAME)).trim().equals("QPWDLVL"))
					level = ((Integer) row.get(Strings.COLUMN_VALUE)).intValue();
			}
			for (Object o : rows) {
				Map row = (Map) o;
				String name = ((String) row.get(Strings.COLUMN_NAME)).trim();
				Object value = row.get(Strings.COLUMN_VALUE);
				// Both length limits are rated together with the password level; every other value
				// is rated by its name and raw value.
				String rate = name.equals("QPWDMAXLEN") || name.equals("QPWDMINLEN")
						? ReportUtil.getPwdRateQPWDMAXLEN(((Integer) value).intValue(), level)
						: ReportUtil.getPwdRate(as400, name, value);
				row.put(Strings.COLUMN_RATE, rate);
			}
			systemValuesTable(params, rows);
			if (!rows.isEmpty())
				paragraph(Strings.SYSTEM_VALUES_RELATED_PASSWORD.trim() + ": " + Strings.SCORE + " " + ReportUtil.getScorePWDSYSVAL(rows));
			score(title, rows, Strings.PWD_PSBLE_SCR_1, Strings.PWD_PSBLE_SCR_2, Strings.PWD_PSBLE_SCR_3, Strings.PWD_PSBLE_SCR_4,
					Strings.PWD_PSBLE_SCR_5);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
		// The password rules (QPWDRULES) are shown, not scored.
		heading(Strings.PASSWORD_RULES.trim());
		// The rules table has its own try block, so it is written even when the values above
		// failed. It stays under the same contents entry, because heading() does not touch titles.
		try {
			List<String[]> table = new ArrayList<String[]>();
			for (Object o : ReportUtil.getPwdRules(as400)) {
				Map row = (Map) o;
				table.add(new String[] {(String) row.get(Strings.COLUMN_NAME), (String) row.get(Strings.COLUMN_DESC), (String) row.get(Strings.COLUMN_SET)});
			}
			table(new String[] {Strings.COLUMN_NAME, Strings.COLUMN_DESC, Strings.COLUMN_SET}, table, -1);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void securityValues() {
		// name, title, explanation, risk, recommended value, weight
		systemValuesSection(Strings.SIGN_ON_ATTRIBUTES, Strings.SIGN_ON_ATTR_PROLOG, new String[][] {
				{"QDSPSGNINF", Strings.SIGN_ON_INFO, Strings.SIGN_ON_INFO2, Strings.SIGN_ON_INFO_RISK, "1", "40"},
				{"QLMTDEVSSN", Strings.LIMIT_DEVICE_SESSION, Strings.LIMIT_DEVICE_SESSION2, Strings.LIMIT_DEVICE_SESSION_RISK, "1", "40"},
				{"QLMTSECOFR", Strings.LIMIT_SECURITY_OFFICER, Strings.LIMIT_SECURITY_OFFICER2, Strings.LIMIT_SECURITY_OFFICER_RISK, "1", "80"},
				{"QMAXSIGN", Strings.MAX_NOT_VALID_SIGNON, join(Strings.MAX_NOT_VALID_SIGNON1, Strings.MAX_NOT_VALID_SIGNON2, Strings.MAX_NOT_VALID_SIGNON3,
						Strings.MAX_NOT_VALID_SIGNON4), Strings.MAX_NOT_VALID_SIGNON_RISK, "3", "100"},
				{"QMAXSGNACN", Strings.MAX_SIGNON_ACTION, Strings.MAX_SIGNON_ACTION2, Strings.MAX_SIGNON_ACTION_RISK, "3", "80"},
				{"QRMTSIGN", Strings.REMOTE_SIGN_ON, Strings.REMOTE_SIGN_ON2, Strings.REMOTE_SIGN_ON_RISK, "*FRCSIGNON", "60"}},
				Strings.SIGNON_PSBLE_SCR_1, Strings.SIGNON_PSBLE_SCR_2, Strings.SIGNON_PSBLE_SCR_3, Strings.SIGNON_PSBLE_SCR_4, Strings.SIGNON_PSBLE_SCR_5);
		// Each group is its own section with its own score. The flag is checked between groups, so
		// a cancel skips the remaining groups.
		if (interrupted) return;
		systemValuesSection(Strings.UNATTENDED_TERMINALS, null, new String[][] {
				{"QINACTITV", Strings.INACTIVE_JOB_TIME_OUT, Strings.INACTIVE_JOB_TIME_OUT2, Strings.INACTIVE_JOB_TIME_OUT_RISK, "15", "100"},
				{"QINACTMSGQ", Strings.INACTIVE_MESSAGE_QUEUE, Strings.INACTIVE_MESSAGE_QUEUE2, Strings.INACTIVE_MESSAGE_QUEUE_RISK, "*DSCJOB", "0"},
				{"QDSCJOBITV", Strings.DISCONNECT_JOB_INTERVAL, Strings.DISCONNECT_JOB_INTERVAL2, Strings.DISCONNECT_JOB_INTERVAL_RISK, "120", "0"}},
				Strings.UNATND_TRMNL_PSBLE_SCR_1, Strings.UNATND_TRMNL_PSBLE_SCR_2, Strings.UNATND_TRMNL_PSBLE_SCR_3, Strings.UNATND_TRMNL_PSBLE_SCR_4,
				Strings.UNATND_TRMNL_PSBLE_SCR_5);
		if (interrupted) return;
		systemValuesSection(Strings.USE_OF_ADOPTED_AUTHORITY, Strings.ADP_AUTH_PROLOG, new String[][] {
				{"QUSEADPAUT", Strings.USE_ADOPTED_AUTHORITY, Strings.USE_ADOPTED_AUTHORITY2, Strings.USE_ADOPTED_AUTHORITY_RISK, "*AUTL", "100"}},
				Strings.ADPTD_AUTH_PSBLE_SCR_0, Strings.ADPTD_AUTH_PSBLE_SCR_1, Strings.ADPTD_AUTH_PSBLE_SCR_2, Strings.ADPTD_AUTH_PSBLE_SCR_3,
				Strings.ADPTD_AUTH_PSBLE_SCR_4, Strings.ADPTD_AUTH_PSBLE_SCR_5);
		if (interrupted) return;
		// Entries with an empty explanation and risk show only their title, because join() skips
		// empty parts, and their risk cell stays empty. Three possible-score texts are given here,
		// so level() splits 0 to 100 into thirds.
		systemValuesSection(Strings.MISCELLANEOUS, Strings.NOTE_SYSTEM_SETTINGS, new String[][] {
				{"QSECURITY", Strings.SYSTEM_SECURITY_LEVEL, "", "", "50", "100"},
				{"QALWOBJRST", Strings.ALLOW_OBJECT_RESTORE, Strings.ALLOW_OBJECT_RESTORE2, Strings.ALLOW_OBJECT_RESTORE_RISK, "*NONE", "80"},
				{"QVFYOBJRST", Strings.OBJECT_VERIFICATION_AT_RESTORE, "", "", "5", "40"},
				{"QALWUSRDMN", Strings.USER_DOMAIN_OBJECT_ALLOWED, "", "", "QTEMP", "40"},
				{"QCRTAUT", Strings.CREATE_DEFAULT_AUTHORIZATION, "", "", "*EXCLUDE", "60"},
				{"QRETSVRSEC", Strings.RETAIN_SERVER_SECURITY, Strings.RETAIN_SERVER_SECURITY2, Strings.RETAIN_SERVER_SECURITY_RISK, "1", "40"},
				{"QSHRMEMCTL", Strings.SHARED_MEMORY_CONTROL, "", "", "0", "20"},
				{"QRMTIPL", Strings.REMOTE_POWER_ON_AND_IPL, Strings.REMOTE_POWER_ON_AND_IPL2, Strings.REMOTE_POWER_ON_AND_IPL_RISK, "0", "40"},
				{"QRMTSRVATR", Strings.REMOTE_SERVICE_ATTRIBUTE, Strings.REMOTE_SERVICE_ATTRIBUTE2, Strings.REMOTE_SERVICE_ATTRIBUTE_RISK, "0", "40"}},
				Strings.MSCLNOUS_01, Strings.MSCLNOUS_23, Strings.MSCLNOUS_45);
	}

	private void systemValuesSection(String title, String prolog, String[][] params, String... levels) {
		// Shared by the four groups in securityValues: it reads the values, rates each one by name
		// and value through getSecRate, then writes the table and score. Any failure, including an
		// unknown name from param(), becomes an error paragraph under the heading already written.
		section(title, prolog);
		try {
			List rows = systemValues(params);
			for (Object o : rows) {
				Map row = (Map) o;
				// String.valueOf turns a missing value into "null" instead of throwing before the
				// rater sees it.
				row.put(Strings.COLUMN_RATE, ReportUtil.getSecRate(as400, (String) row.get(Strings.COLUMN_NAME), String.valueOf(row.get(Strings.COLUMN_VALUE))));
			}
			systemValuesTable(params, rows);
			score(title, rows, levels);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	private void librariesWithPublic(File dir) {
		String title = Strings.LIBRARIES_WITH_PUBLIC_AUTHORITY;
		Map<String, Double> map;
		try {
			map = ReportUtil.retrieveLibsWithPublic(connection, this);
		} catch (Exception e) {
			e.printStackTrace();
			section(title);
			unable(e.getMessage());
			return;
		}
		if (map == null) // interrupted
			return;
		section(title, map.isEmpty() ? Strings.LIBRARIES_WITH_PUBLIC_AUTHORITY_OPTIONS_DISABLED : null);
		if (map.isEmpty())
			return;
		List rows = new ArrayList();
		List<String[]> table = new ArrayList<String[]>();
		Map<String, Number> pie = new LinkedHashMap<String, Number>();
		for (Map.Entry<String, Double> e : map.entrySet()) {
			String authority = e.getKey();
			int count = e.getValue().intValue();
			// Each library weighs the same: *PUBLIC *EXCLUDE is safe, *ALL the most open.
			String rate = authority.equals("*EXCLUDE") ? "100" : authority.equals("*USE") ? "80"
					: authority.equals("*CHANGE") ? "20" : authority.equals("*ALL") ? "0" : "50";
			Map row = new HashMap();
			rate(row, rate, Integer.toString(count));
			rows.add(row);
			table.add(new String[] {authority, Integer.toString(count), rate});
			if (count > 0)
				pie.put(authority, count);
		}
		table(new String[] {Strings.COLUMN_VALUE, Strings.COLUMN_NUM, Strings.COLUMN_RATE}, table, 2);
		if (!pie.isEmpty() && Charts.createPieChart(title, new File(dir, "libraries.png"), pie)) {
			body.append("<p><img src=\"libraries.png\" alt=\"\"></p>\n");
		}
		score(title, rows);
	}

	private void shares() {
		section(SHARES);
		try {
			List<String[]> table = new ArrayList<String[]>();
			for (Map row : ReportUtilsAdv.buildQZLSOLST(as400))
				table.add(new String[] {String.valueOf(row.get(Strings.QZLSOLST_SHARE_NAME)), String.valueOf(row.get(Strings.QZLSOLST_PATH_NAME)),
						String.valueOf(row.get(Strings.QZLSOLST_PERMISSIONS)), String.valueOf(row.get(Strings.QZLSOLST_TEXT_DESCRIPTION))});
			table(new String[] {Strings.QZLSOLST_SHARE_NAME, Strings.QZLSOLST_PATH_NAME, Strings.QZLSOLST_PERMISSIONS, Strings.QZLSOLST_TEXT_DESCRIPTION}, table, -1);
		} catch (Exception e) {
			e.printStackTrace();
			unable(e.getMessage());
		}
	}

	// ===================================================================================
	// System values

	/** Reads the named system values; rows come back with the name and value, weighted by params. */
	private List systemValues(String[][] params) throws Exception {
		// Only the names in column 0 go to the program call; the rest of params is used once the
		// rows come back.
		Object[] names = new Object[params.length];
		for (int i = 0; i < params.length; i++)
			names[i] = params[i][0];
		List rows = ReportUtil.buildListQWCRSVAL(as400, names, QWCRSVAL);
		// An empty reply is turned into an exception, so the caller's catch writes the error
		// paragraph instead of an empty table and a score.
		if (rows.isEmpty())
			throw new Exception(Strings.UNABLE_TO_RETRIEVE_DATA);
		for (Object o : rows)
			((Map) o).put(Strings.COLUMN_REQ, param(params, (String) ((Map) o).get(Strings.COLUMN_NAME))[5]);
		return rows;
	}

	private void systemValuesTable(String[][] params, List rows) {
		List<String[]> table = new ArrayList<String[]>();
		for (Object o : rows) {
			Map row = (Map) o;
			String[] p = param(params, (String) row.get(Strings.COLUMN_NAME));
			// The title and explanation share one cell, joined with a space. The recommended value
			// comes before the risk, in the same order as the headers below, and the rate is
			// column 5.
			table.add(new String[] {p[0], join(p[1], p[2]), String.valueOf(row.get(Strings.COLUMN_VALUE)).trim(), p[4], p[3],
					(String) row.get(Strings.COLUMN_RATE)});
		}
		table(new String[] {Strings.COLUMN_PARAMETER_NAME, Strings.COLUMN_DESC, Strings.COLUMN_CURRENT_SYS_VAL, Strings.COLUMN_RECOMMENDED_SYS_VAL,
				Strings.COLUMN_RISK, Strings.COLUMN_RATE}, table, 5);
	}

	private static String[] param(String[][] params, String name) {
		for (String[] p : params)
			if (p[0].equals(name.trim()))
				return p;
		// Reached when a returned name is not among params. The exception ends the caller's
		// section with an error paragraph.
		throw new IllegalArgumentException(name);
	}

	// ===================================================================================
	// Rates and scores

	private static void rate(Map row, String rate, String weight) {
		// The rate and weight travel in the row under these two keys. table() building reads the
		// rate back, and score() passes the rows to ReportUtil.getScore.
		row.put(Strings.COLUMN_RATE, rate);
		row.put(Strings.COLUMN_REQ, weight);
	}

	/** The thresholds of the assessment settings for user classes (level 1) and special authorities (level 2). */
	private static final String[] LEVEL_1 = {ReportUtil.INITIAL_LEVEL_1, ReportUtil.DEV1_LEVEL_1, ReportUtil.DEV2_LEVEL_1, ReportUtil.SUP_LEVEL_1};
	private static final String[] LEVEL_2 = {ReportUtil.INITIAL_LEVEL_2, ReportUtil.DEV1_LEVEL_2, ReportUtil.DEV2_LEVEL_2, ReportUtil.SUP_LEVEL_2};

	/**
	 * Rates a count of enabled users against the thresholds of a level: up to the initial level rates
	 * 100; above it, the excess in percent of the initial level rates 75, 50 or 25 up to each of the
	 * other three thresholds, and 0 beyond the last.
	 */
	private static String levelRate(int count, String[] level) {
		// Example with thresholds 10, 25, 50 and 100: 8 enabled users rate 100. 12 users give an
		// excess of 20, which is within 25, so the rate is 75. 15 users give 100*5/10 = 50, which
		// passes 25 and meets 50, so the rate is 50. 25 users give 150, beyond 100, so the rate is
		// 0.
		int initial = threshold(level[0]);
		if (count <= initial)
			return "100";
		// long keeps the product from overflowing. Math.max(1, ...) avoids a division by zero when
		// the initial threshold is 0, so 2 users then count as an excess of 200.
		long excess = 100L * (count - initial) / Math.max(1, initial);
		String[] rates = {"75", "50", "25"};
		for (int i = 1; i < level.length; i++)
			if (excess <= threshold(level[i]))
				return rates[i - 1];
		return "0";
	}

	private static int threshold(String key) {
		// A missing or non-numeric setting throws here. The user sections have no try of their
		// own, so this ends the whole run.
		return Integer.parseInt(ReportUtil.getValueFromConfig(key).trim());
	}

	/** Writes the section's score and its possible scores, marking the one reached. */
	private void score(String title, Collection rows, String... levels) {
		// The number is stored under the title for the summary; a repeated title would replace the
		// earlier entry and drop a section from the average.
		int score = ReportUtil.getScore(rows).intValue();
		scores.put(title, score);
		body.append("<p class=\"score ").append(risk(score)).append("\">").append(esc(Strings.SCORE)).append(": ").append(score).append("</p>\n");
		if (levels.length == 0)
			return;
		body.append("<p>").append(esc(Strings.POSSIBLE_SCORES)).append(":</p><ul class=\"levels\">\n");
		// Exactly one list entry is marked when the score falls in 0 to 100, based on its share of
		// the range.
		int reached = level(score, levels.length);
		for (int i = 0; i < levels.length; i++)
			body.append(i == reached ? "<li class=\"reached\">" : "<li>").append(esc(levels[i])).append("</li>\n");
		body.append("</ul>\n");
	}

	private static int level(int score, int levels) {
		// Spreads 0 to 100 over the levels. With 5 levels, 20 gives 100/101 = 0, 21 gives 1, 80
		// gives 3 and 100 gives 4. Dividing by 101 keeps 100 inside the last level, and min caps
		// anything higher.
		return Math.min(levels - 1, score * levels / 101);
	}

	private static String risk(int rate) {
		// These three bands colour rows, scores and summary lines through the CSS classes low,
		// medium and high; for example, 79 is medium and 39 is high.
		return rate >= 80 ? "low" : rate >= 40 ? "medium" : "high";
	}

	// ===================================================================================
	// HTML

	private void section(String title, String... prologs) {
		// The new size is the 1-based anchor s1, s2 and so on that write() links from the
		// contents; s0 is kept for the management summary.
		titles.add(title);
		body.append("<h2 id=\"s").append(titles.size()).append("\">").append(esc(title)).append("</h2>\n");
		for (String prolog : prologs)
			if (prolog != null && prolog.length() > 0)
				paragraph(prolog);
	}

	private void heading(String title) {
		body.append("<h3>").append(esc(title)).append("</h3>\n");
	}

	private void paragraph(String text) {
		body.append("<p>").append(esc(text)).append("</p>\n");
	}

	private void unable(String message) {
		// The fixed error text always appears, and the message follows it only when there is one,
		// so unable(null) still marks the section.
		body.append("<p class=\"error\">").append(esc(Strings.UNABLE_TO_RETRIEVE_DATA));
		if (message != null && message.length() > 0)
			body.append(": ").append(esc(message));
		body.append("</p>\n");
	}

	/** A table; the cells of column rateColumn (when not -1) are rates that colour their row. */
	private void table(String[] headers, List<String[]> rows, int rateColumn) {
		body.append("<table>\n<tr>");
		for (String h : headers)
			body.append("<th>").append(esc(h)).append("</th>");
		body.append("</tr>\n");
		for (String[] row : rows) {
			// A rate cell colours its row only when it is all digits; an empty *USER rate or an
			// error text leaves a plain row.
			String rate = rateColumn < 0 ? null : row[rateColumn];
			body.append(rate != null && rate.matches("\\d+") ? "<tr class=\"" + risk(Integer.parseInt(rate)) + "\">" : "<tr>");
			for (String cell : row)
				body.append("<td>").append(esc(cell)).append("</td>");
			body.append("</tr>\n");
		}
		body.append("</table>\n");
	}

	private static void infoRow(StringBuilder sb, String name, String value) {
		// Null values print as empty, and other values are trimmed before escaping.
		sb.append("<tr><th>").append(esc(name)).append("</th><td>").append(esc(value == null ? "" : value.trim())).append("</td></tr>");
	}

	private static String esc(String text) {
		// Every text written into the page passes through here, so characters such as < and & in
		// labels or system data show as text. Null becomes empty.
		return text == null ? "" : StringEscapeUtils.escapeHtml(text);
	}

	private static String join(String... texts) {
		// Empty and null parts are skipped without leaving double spaces; for example, join("A",
		// "", null, "B") gives "A B".
		StringBuilder sb = new StringBuilder();
		for (String t : texts)
			if (t != null && t.length() > 0)
				sb.append(sb.length() > 0 ? " " : "").append(t);
		return sb.toString();
	}

	/** Writes ReportFile.htm: title, system information, contents, management summary, sections. */
	private File write(File dir, String systemName, String info) throws Exception {
		StringBuilder html = new StringBuilder();
		// The style sheet is linked by a relative name, which works because it is copied into the
		// same folder below.
		html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>").append(esc(Strings.TITLE + " - " + systemName))
				.append("</title><link rel=\"stylesheet\" href=\"").append(STYLE_SHEET).append("\"></head><body>\n");
		html.append("<h1>").append(esc(Strings.TITLE)).append("</h1>\n").append(info);

		// The summary always takes anchor s0 and first place; the sections follow from s1 on, in
		// the order section() saw them.
		html.append("<h2>").append(esc(Strings.TABLE_OF_CONTENTS)).append("</h2>\n<ol>\n<li><a href=\"#s0\">")
				.append(esc(Strings.MANAGEMENT_SUMMARY)).append("</a></li>\n");
		for (int i = 0; i < titles.size(); i++)
			html.append("<li><a href=\"#s").append(i + 1).append("\">").append(esc(titles.get(i))).append("</a></li>\n");
		html.append("</ol>\n");

		html.append("<h2 id=\"s0\">").append(esc(Strings.MANAGEMENT_SUMMARY)).append("</h2>\n<p>").append(esc(Strings.SUMMARY1))
				.append("</p>\n<table>\n<tr><th>").append(esc(Strings.SECTION)).append("</th><th>").append(esc(Strings.SCORE)).append("</th></tr>\n");
		int total = 0;
		for (Map.Entry<String, Number> e : scores.entrySet()) {
			int s = e.getValue().intValue();
			total += s;
			html.append("<tr class=\"").append(risk(s)).append("\"><td>").append(esc(e.getKey())).append("</td><td>").append(s).append("</td></tr>\n");
		}
		html.append("</table>\n");
		// The final score is the integer mean of the section scores. For example, 80, 55 and 100
		// give 235/3 = 78, a medium risk, and level(78, 5) = 390/101 = 3 picks the fourth final
		// text. With no scored section the final score is 0.
		int finalScore = scores.isEmpty() ? 0 : total / scores.size();
		String[] finals = {Strings.FINAL_SCR_1, Strings.FINAL_SCR_2, Strings.FINAL_SCR_3, Strings.FINAL_SCR_4, Strings.FINAL_SCR_5};
		html.append("<p class=\"score ").append(risk(finalScore)).append("\">").append(esc(Strings.FINAL_SCORE)).append(": ").append(finalScore)
				.append("</p>\n<p>").append(esc(finals[level(finalScore, finals.length)])).append("</p>\n");
		html.append("<h3>").append(esc(Strings.DISTRIBUTION_OF_SCORES_BY_SECTIONS)).append("</h3>\n");
		// The chart is drawn from the scores in insertion order, and its image appears only if the
		// file was made.
		if (BarCharts.createBarChart(new File(dir, "summary.png"), scores, systemName))
			html.append("<p><img src=\"summary.png\" alt=\"\"></p>\n");
		html.append("<p>").append(esc(Strings.COLORS_LEGEND)).append(": <span class=\"high\">").append(esc(Strings.HIGH_RISK))
				.append("</span> <span class=\"medium\">").append(esc(Strings.MEDIUM_RISK)).append("</span> <span class=\"low\">")
				.append(esc(Strings.LOW_RISK)).append("</span></p>\n");

		// The sections go last, after the summary, in the order run() built them.
		html.append(body).append("</body></html>\n");

		// Loaded from the classpath beside this class. If the resource is absent, the copy throws
		// and run() deletes the folder.
		InputStream css = ReportCss.class.getResourceAsStream(STYLE_SHEET);
		try {
			Files.copy(css, new File(dir, STYLE_SHEET).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} finally {
			css.close();
		}
		File reportFile = new File(dir, REPORT_FILE);
		// Written in UTF-8 to match the meta charset in the head.
		Writer out = new OutputStreamWriter(new FileOutputStream(reportFile), "UTF-8");
		try {
			out.write(html.toString());
		} finally {
			out.close();
		}
		return reportFile;
	}

	/** Tells the owner window that the report is written, and opens it in the browser on request. */
	private void offerToOpen(final File reportFile) {
		// Dialogs belong on the Swing event thread, so the question is queued there and run()
		// returns without waiting for the answer.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int answer = JOptionPane.showConfirmDialog(owner, Strings.TEXT_END + "\n" + reportFile.getParent() + "\n\n" + Strings.NLS_OPEN + "?",
						Strings.TITLE, JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION)
					return;
				try {
					// Opens the file in the desktop's default browser. Failures, including a
					// platform without Desktop support, are shown in an error dialog.
					Desktop.getDesktop().browse(reportFile.toURI());
				} catch (Exception e) {
					e.printStackTrace();
					ErrorDialog.show(owner, e.getMessage());
				}
			}
		});
	}

	private static void delete(File dir) {
		// Only files directly inside the folder are removed, then the folder itself. listFiles is
		// null when dir is not a readable directory, and the delete results are not checked.
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
		dir.delete();
	}
}
