/*
 * Opens one JDBC connection for the whole class and calls ReportUtil's readers and raters directly
 * on it, or on its AS400 object. Expected values are the counts and settings that the connected
 * system holds. counts turns the rows returned for users into a map from the group key to an
 * "enabled/disabled" string.
 */
package com.bradavex.advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The assessment's reads of the system (the stand-in's seed), through the login URL of gdpr.Connector. */
class ReportUtilTest {

	private static Connection connection;

	@BeforeAll
	static void signOn() throws Exception {
		// Loading the driver class registers it with DriverManager before the URL is used.
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		connection = DriverManager.getConnection("jdbc:as400:SYS1;naming=system;prompt=false;errors=full;"
				+ "date format=iso;translate binary=true;user=QSECOFR;password=Secur1ty!;secure=false");
	}

	@AfterAll
	static void signOff() throws Exception {
		connection.close();
	}

	/** DSPUSRPRF to an outfile through QCMDEXC, read back: users per class and status, and per special authority. */
	@Test
	void usersComeFromTheDspusrprfOutfile() {
		ReportUtil.resetUserList();
		// Each class maps to enabled/disabled counts. The enabled and disabled numbers across the
		// five classes add up to 4+2+3+0+1+1+1+0+2+0 = 14, the total the next check expects.
		Map<Object, String> classes = counts(ReportUtil.retrieveNumberOfClass(connection), Strings.COLUMN_CLASS);
		assertEquals("4/2", classes.get("*USER"));
		assertEquals("3/0", classes.get("*PGMR"));
		assertEquals("1/1", classes.get("*SYSOPR"));
		assertEquals("1/0", classes.get("*SECADM"));
		assertEquals("2/0", classes.get("*SECOFR"));
		assertEquals(14, ReportUtil.getTotalUsersNumber());
		Map<Object, String> authorities = counts(ReportUtil.retrieveNumberOfPrivilege(connection), Strings.COLUMN_PRVLG);
		assertEquals("3/1", authorities.get("*ALLOBJ"));
		assertEquals("3/0", authorities.get("*SECADM"));
	}

	/** QAUDCTL, QAUDLVL and QAUDLVL2 (reached through *AUDLVL2) rate the auditing settings. */
	@Test
	void auditSystemValuesRateTheAuditSettings() throws Exception {
		AS400 as400 = ((AS400JDBCConnection) connection).getSystem();
		List<Map<String, String>> rows = new ArrayList<>();
		// Each pair is a value name and its set column. *PGMFAIL and *JOBBAS take what getAudValue
		// reads from the system. getSettingsRate then writes a COLUMN_RATE into each map in place,
		// and only *JOBBAS is expected to rate 0.
		for (String[] value : new String[][] {{"*AUDLVL", ""}, {"*OBJAUD", ""}, {"*SECRUN", Strings.OFF},
				{"*PGMFAIL", ReportUtil.getAudValue(as400, "*PGMFAIL")}, {"*JOBBAS", ReportUtil.getAudValue(as400, "*JOBBAS")}}) {
			Map<String, String> row = new HashMap<>();
			row.put(Strings.COLUMN_VALUE, value[0]);
			row.put(Strings.COLUMN_SET, value[1]);
			rows.add(row);
		}
		ReportUtil.getSettingsRate(as400, rows);
		assertEquals(List.of("100", "100", "100", "100", "0"), rows.stream().map(r -> r.get(Strings.COLUMN_RATE)).toList());
	}

	/** QPWDRULES: the rules read are set, a numbered rule (*MINLEN8) included, the others not. */
	@Test
	void passwordRulesShowTheRulesRead() throws Exception {
		// Maps each rule name to its set flag. Numbered rules are keyed by their pattern name,
		// such as *MINLENnnn, not by the number read.
		Map<Object, Object> set = new HashMap<>();
		for (Object o : ReportUtil.getPwdRules(((AS400JDBCConnection) connection).getSystem()))
			set.put(((Map<?, ?>) o).get(Strings.COLUMN_NAME), ((Map<?, ?>) o).get(Strings.COLUMN_SET));
		assertEquals(Strings.ON, set.get("*CHRLMTAJC"));
		assertEquals(Strings.ON, set.get("*MINLENnnn"));
		assertEquals(Strings.ON, set.get("*MIXCASEn"));
		assertEquals(Strings.OFF, set.get("*LTRMINn"));
		assertEquals(Strings.OFF, set.get("*PWDSYSVAL"));
	}

	/** QPWDEXPWRN rates by its distance from 14 days; QPWDVLDPGM *REGFAC with no validation program registered rates 0. */
	@Test
	void passwordWarningAndValidationProgramRates() {
		// The warning days and expected rates pair up as 0→0, 7→50, 10→80, 14→100, 18→80, 25→50
		// and 30→0. A null AS400 is passed, so this path must not need the system.
		assertEquals(List.of("0", "50", "80", "100", "80", "50", "0"), List.of(0, 7, 10, 14, 18, 25, 30).stream()
				.map(days -> ReportUtil.getPwdRate(null, "QPWDEXPWRN", days)).toList());
		assertEquals("0", ReportUtil.getPwdRate(((AS400JDBCConnection) connection).getSystem(), "QPWDVLDPGM", "*REGFAC"));
	}

	/**
	 * Rows with the same key overwrite one another, so only the last one counted for a key
	 * remains.
	 */
	private static Map<Object, String> counts(Collection<?> rows, String key) {
		Map<Object, String> counts = new HashMap<>();
		for (Object o : rows) {
			Map<?, ?> row = (Map<?, ?>) o;
			counts.put(row.get(key), row.get(Strings.COLUMN_NUM_ENABLED) + "/" + row.get(Strings.COLUMN_NUM_DISABLED));
		}
		return counts;
	}
}
