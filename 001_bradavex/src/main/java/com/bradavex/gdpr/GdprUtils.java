package com.bradavex.gdpr;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.ServiceProgramCall;
import com.bradavex.authority_collection.Configurations;
import com.bradavex.jdbc.AS400Util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.RandomStringUtils;

/**
 * The operation helper tools.
 */
public class GdprUtils {
	public static final String UNKNOWN_TEXT = "unknown";
	
	/**
	 * Cap on the rows kept by fieldsDiscovery in demo mode.
	 */
	public static final int MAXIMUM_NUMBER_OF_RECORDS_TO_DISPLAY = 50;
	
	private static int resultSetSize;
	
	public enum Key {
		LIBRARY, FILE, FIELD, TYPE, LENGTH, HAS_FIELD_PROC, FILE_TEXT, FIELD_TEXT, ROWS_IN_TABLE, ROWS_WITH_DATA
	};
	
	private static Set<String> set = new HashSet<String>();
	private static Map<String, String> mapLibFileText = new HashMap<String, String>();
	private static int encryptedFieldsCount;
	
	/**
	 * Keys into the map built by retrieveSystemInfo. REPORT_HEADER_NUMBER is the count of the keys
	 * 0 through 10.
	 */
	public static final int REPORT_HEADER_PARTITION_ID = 0;
	public static final int REPORT_HEADER_PROCESSOR_GROUP = 1;
	public static final int REPORT_HEADER_PROCESSOR_FEATURE_CODE = 2;
	public static final int REPORT_HEADER_SERIAL_NUMBER = 3;
	public static final int REPORT_HEADER_MODEL = 4;
	public static final int REPORT_HEADER_PARTITION_NAME = 5;
	public static final int REPORT_HEADER_RELEASE = 6;
	public static final int REPORT_HEADER_USER_ID = 7;
	public static final int REPORT_HEADER_DATE = 8;
	public static final int REPORT_HEADER_START_TIME = 9;
	public static final int REPORT_HEADER_END_TIME = 10;
	public static final int REPORT_HEADER_NUMBER = 11;
	
	/**
	 * Convert Map to Vector of Vector.
	 * 
	 * @param map the map to convert
	 * @return the converted Vector of Vector
	 */
	public static Vector<Vector<Object>> mapToTableModel(Map<String, Map<Integer, Object>> map) {
		Vector<Vector<Object>> data = new Vector<Vector<Object>>();
		for (String uuid : map.keySet()) {
			Map<Integer, Object> mapRow = map.get(uuid);
			Vector row = new Vector();
			Object value = mapRow.get(0);
			row.add(value == null ? "" : value);
			List<String> list = (List<String>) mapRow.get(1);
			row.add(list == null ? new String[0] : list.toArray(new String[0]));
			list = (List<String>) mapRow.get(2);
			row.add(list == null ? new String[0] : list.toArray(new String[0]));
			value = mapRow.get(3);
			row.add(value == null ? 0 : value);
			value = mapRow.get(4);
			row.add(value == null ? "" : value);
			value = mapRow.get(5);
			row.add(value == null ? "" : value);
			row.add(uuid);
			
			data.add(row);
		}
		
		return data;
	}
	/**
	 * Fields Discovery.
	 * 
	 * @param demo if running in demo mode
	 * @param con the database connection to use
	 * @param names an array of names to search
	 * @param texts an array of texts to search
	 * @param type the data type category to search
	 * @param lengthFrom the start length to search
	 * @param lengthTo the end length to search
	 * @return a complicated object having all the discovered meta data
	 */
	public static List<Map<Key, String>> fieldsDiscovery(boolean demo,
			Connection con, String[] names, String[] texts, String type,
			String lengthFrom, String lengthTo) throws Exception {
		List<Map<Key, String>> list = new ArrayList<Map<Key,String>>();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, COLUMN_NAME, COLUMN_TEXT, DATA_TYPE, LENGTH, HAS_FLDPROC FROM QSYS2.SYSCOLUMNS");
		// The always-true condition lets every later clause start with " AND ".
		sb.append(" WHERE (1=1)");

		// Construct the string for the PreparedStament.
		String whereFieldName = createWhereFieldName(names.length);
		String whereFieldText = createWhereFieldText(texts.length);
		// The name and text matches are ORed together and wrapped in parentheses so the OR does
		// not bind with the ANDed filters that follow.
		if (whereFieldName.length() > 0 && whereFieldText.length() > 0) {
			sb.append(" AND (").append(whereFieldName).append(" OR ").append(whereFieldText).append(")");
		} else if (whereFieldName.length() > 0) {
			sb.append(" AND (").append(whereFieldName).append(")");
		} else if (whereFieldText.length() > 0) {
			sb.append(" AND (").append(whereFieldText).append(")");
		}
		
		String whereFieldType = createWhereFieldType(type);
		if (whereFieldType.length() > 0) {
			sb.append(" AND ");
			sb.append(whereFieldType);
		}
		
		
		// An empty string turns a bound off (-1). Any other text that is not a number throws
		// NumberFormatException.
		int from = lengthFrom.isEmpty() ? -1 : Integer.parseInt(lengthFrom);
		int to = lengthTo.isEmpty() ? -1 : Integer.parseInt(lengthTo);
		String whereFieldLengthRange = createWhereFieldLengthRange(from, to);
		if (whereFieldLengthRange.length() > 0) {
			sb.append(" AND ");
			sb.append(whereFieldLengthRange);
		}
		
		String[] libsIncludeArray = getLibsArray(Configurations.getLibrariesInclude());
		String[] libsExcludeArray = getLibsArray(Configurations.getLibrariesExclude());
		// createWhereLibs reads the library settings again itself. The arrays bound below must
		// come out of the same settings, or the count of placeholders and values will differ.
		sb.append(createWhereLibs());

		// A fixed order keeps the demo sample repeatable between runs and keeps a file's fields
		// next to each other.
		sb.append(" ORDER BY SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, SYSTEM_COLUMN_NAME");
		String sql = sb.toString();
		if (Configurations.isDebug()) {
			System.out.println(sql);
		}
		PreparedStatement statement = con.prepareStatement(sql);
		
		int i = 0;
		
		// Set the values into the PreparedStatement.
		for (int j=0; j<names.length; j++) {
			i++;
			statement.setString(i, wrap(names[j]));
			i++;
			statement.setString(i, wrap(names[j]));
		}
		for (int j=0; j<texts.length; j++) {
			i++;
			statement.setString(i, wrap(texts[j]));
			i++;
			statement.setString(i, wrap(texts[j]));
		}
		if (from >= 0) {
			i++;
			statement.setInt(i, from);
		}
		// These conditions mirror createWhereFieldLengthRange. A lower bound of 0 is applied, but
		// an upper bound of 0 or less means no upper bound.
		if (to > 0) {
			i++;
			statement.setInt(i, to);
		}
		if (libsIncludeArray != null) {
			for (String lib : libsIncludeArray) {
				i++;
				statement.setString(i, lib);
			}
		}
		if (libsExcludeArray != null) {
			for (String lib : libsExcludeArray) {
				i++;
				statement.setString(i, lib);
			}
		}
		
		// Iterate the fields which match types and names.
		ResultSet rs = statement.executeQuery();
		
		// Prepare the reuse the statement to query the file text.
		String sqlFileText = "SELECT DBXTXT FROM QSYS.QADBXREf WHERE DBXLIB =? AND DBXFIL=?";
		PreparedStatement preparedStatementFileText = con.prepareStatement(sqlFileText);
		
		// Both counters are static and reset on every call. The getters report only the most
		// recent call, and concurrent calls share them.
		resultSetSize = 0;
		encryptedFieldsCount = 0;
		while (rs.next()) {
			// Demo sampling. The first 11 rows are kept. After that a row is kept only when
			// resultSetSize, the count of rows seen, is a multiple of 10. Once 50 rows are kept,
			// the rest are only counted. For example, rows 0 to 10 are kept, then 20, 30 and so on
			// up to 400, which makes 50.
			if (demo) {
				if (list.size() >= MAXIMUM_NUMBER_OF_RECORDS_TO_DISPLAY) {
					resultSetSize++;
					// Column 7 is HAS_FLDPROC. A field counts as encrypted only when it is exactly
					// "Y", and skipped demo rows are still counted.
					String encrypted = rs.getString(7);
					if ("Y".equals(encrypted)) {
						encryptedFieldsCount ++;
					}
					continue;
				} else if (list.size() > 10) {
					if (resultSetSize % 10 != 0) {
						resultSetSize++;
						String encrypted = rs.getString(7);
						if ("Y".equals(encrypted)) {
							encryptedFieldsCount ++;
						}
						continue;
					}
				}
			}
			Map<Key, String> map = new HashMap<Key, String>();
			
			map.put(Key.LIBRARY, rs.getString(1));
			
			map.put(Key.FILE, rs.getString(2));
			
			map.put(Key.FIELD, rs.getString(3));
			String fieldText = rs.getString(4);
			map.put(Key.FIELD_TEXT, fieldText == null ? "" : fieldText);
			
			map.put(Key.TYPE, rs.getString(5));
			
			map.put(Key.LENGTH, rs.getString(6));
			
			String encrypted = rs.getString(7);
			if ("Y".equals(encrypted)) {
				encryptedFieldsCount ++;
			}
			map.put(Key.HAS_FIELD_PROC, encrypted);
			// The row counts are known once the field is examined (GdprReportDialog).
			map.put(Key.ROWS_IN_TABLE, UNKNOWN_TEXT);
			map.put(Key.ROWS_WITH_DATA, UNKNOWN_TEXT);
			
			// Get file text;
			addFileText(preparedStatementFileText, map);
			
			list.add(map);
			
			resultSetSize++;
		}
		
		System.out.println(String.format("%d field(s) match search criteria, %d field(s) are encrypted",
				list.size(), encryptedFieldsCount));
		
		// Close resources.
		rs.close();
		statement.close();
		preparedStatementFileText.close();

		DatabaseMetaData md = con.getMetaData();
		String quote = null;
		try {
			quote = md.getIdentifierQuoteString();
			if (" ".equals(quote)) {
				quote = null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	public static int getResultSetSize() {
		return resultSetSize;
	}
	
	public static int getEncryptedFieldsCount() {
		return encryptedFieldsCount;
	}
	
	/*
	 * Create the string for included & excluded libraries for field discovery.
	 */
	private static String createWhereLibs() {
		StringBuilder sb = new StringBuilder();
		
		String[] libsIncludeArray = getLibsArray(Configurations.getLibrariesInclude());
		String[] libsExcludeArray = getLibsArray(Configurations.getLibrariesExclude());
		
		if (libsIncludeArray != null) {
			sb.append(" AND (");
			for (int i=0, count = libsIncludeArray.length; i<count; i++) {
				if (i == 0) {
					sb.append(" TRIM(SYSTEM_TABLE_SCHEMA) LIKE ? ESCAPE '\\'");
				} else {
					sb.append(" OR TRIM(SYSTEM_TABLE_SCHEMA) LIKE ? ESCAPE '\\'");
				}
			}
			sb.append(")");
		}
		
		if (libsExcludeArray != null) {
			for (int i=0, count = libsExcludeArray.length; i<count; i++) {
				sb.append(" AND TRIM(SYSTEM_TABLE_SCHEMA) NOT LIKE ? ESCAPE '\\'");
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * A null or blank setting gives null, meaning no filter. Entries are split on commas without
	 * trimming and used directly as LIKE patterns, so % wildcards pass through.
	 */
	private static String[] getLibsArray(String libs) {
		String[] libsArray = null;
		if (libs != null) {
			if (!libs.trim().isEmpty()) {
				libsArray = libs.split(",");
			}
		}
		return libsArray;
	}
	
	/*
	 * Create the string for column name and system column name for field discovery.
	 */
	private static String createWhereFieldName(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<count; i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			// Each name adds two placeholders, both bound to the same %-wrapped value. This gives
			// a case-insensitive substring match on the long and the system column name. A
			// backslash in the input escapes % or _.
			sb.append("UPPER(COLUMN_NAME) LIKE UPPER(?) ESCAPE '\\' OR UPPER(TRIM(SYSTEM_COLUMN_NAME)) LIKE UPPER(?) ESCAPE '\\'");
		}
		
		return sb.toString();
	}
	
	/*
	 * Create the string for text & heading for field discovery.
	 */
	private static String createWhereFieldText(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<count; i++) {
			if (i > 0) {
				sb.append(" OR ");
			}
			// Each text adds two placeholders, matched against both the column text and the column
			// heading.
			sb.append("UPPER(COLUMN_TEXT) LIKE UPPER(?) ESCAPE '\\' OR UPPER(COLUMN_HEADING) LIKE UPPER(?) ESCAPE '\\'");
		}
		
		return sb.toString();
	}
	
	/*
	 * Create the string for length range for field discovery.
	 */
	private static String createWhereFieldLengthRange(int from, int to) {
		if (from >= 0 && to > 0) {
			return "LENGTH >= ? AND LENGTH <= ?";
		}
		if (from >= 0) {
			return "LENGTH >= ?";
		}
		
		if (to > 0) {
			return "LENGTH <= ?";
		}
		
		return "";
	}
	
	/*
	 * Create the string for data type for field discovery.
	 */
	private static String createWhereFieldType(String typeString) {
		// The type code must be numeric or parseInt throws. 1 is character plus numeric, 2 is
		// numeric only, 3 is character only, and any other number adds no type filter.
		int type = Integer.parseInt(typeString);
		
		if (type == 3) {
			return "DATA_TYPE IN ('CHAR', 'VARCHAR')";
		}
		
		if (type == 2) {
			return "DATA_TYPE IN ('SMALLINT', 'DECIMAL', 'INTEGER', 'NUMERIC', 'BIGINT', 'FLOAT', 'BINARY')";
		}
		
		if (type == 1) {
			return "DATA_TYPE IN ( 'CHAR', 'VARCHAR', 'SMALLINT', 'DECIMAL', 'INTEGER', 'NUMERIC', 'BIGINT', 'FLOAT', 'BINARY')";
		}
		
		return "";
	}
	
	/**
	 * Generate a unique file name in QTEMP.
	 *  
	 * @return a generated unique file name in QTEMP.
	 */
	private static String generateUniqueFileNameForQTEMP() {
		// "G" plus 9 alphanumerics gives a 10-character name that starts with a letter. The set
		// remembers every name handed out in this JVM and is never cleared, so a collision just
		// draws again.
		String name = new StringBuilder("G").append(RandomStringUtils.randomAlphanumeric(9).toUpperCase(Locale.US)).toString();
		if (set.add(name)) {
			return name;
		}
	
		return generateUniqueFileNameForQTEMP();
	}
	
	/*
	 * Add the text of the table to the map.
	 */
	private static void addFileText(PreparedStatement statement, Map<Key, String> map) throws SQLException {
		String lib = map.get(Key.LIBRARY);
		String file = map.get(Key.FILE);
		// The text cache is static and lives across calls, keyed by library plus file. When no row
		// is found, nothing is cached and FILE_TEXT stays unset, so the lookup runs again next
		// time.
		if (mapLibFileText.containsKey(lib + file)) {
			map.put(Key.FILE_TEXT, mapLibFileText.get(lib + file));
			return;
		}
		
		statement.setString(1, lib);
		statement.setString(2, file);
		
		ResultSet rs = statement.executeQuery();
		if (rs.next()) {
			String text = rs.getString(1).trim();
			map.put(Key.FILE_TEXT, text);
			mapLibFileText.put(lib + file, text);
		}
		rs.close();
	}

	/**
	 * Summary all data of DB2.
	 * 
	 * @param statement the statement used to query
	 * @return the number of all data found
	 */
	public static int countLibrariesTotal(Statement statement) throws Exception {
		String sql = "SELECT COUNT(DISTINCT SYSTEM_TABLE_SCHEMA) FROM QSYS2.SYSCOLUMNS";
		ResultSet rs = statement.executeQuery(sql);
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Total Libraries >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		return result;
	}
	
	/**
	 * Summary all data of DB2.
	 * 
	 * @param statement the statement used to query
	 * @return the number of all data found
	 */
	public static int countFilesTotal(Statement statement) throws Exception {
		String sql = "SELECT COUNT(*) FROM (SELECT DISTINCT SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME FROM QSYS2.SYSCOLUMNS) AS TT";
		ResultSet rs = statement.executeQuery(sql);
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Total files >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		return result;
	}
	
	/**
	 * Summary all data of DB2.
	 * 
	 * @param statement the statement used to query
	 * @return the number of all data found
	 */
	public static int countColumnsTotal(Statement statement) throws Exception {
		String sql = "SELECT COUNT(*) FROM (SELECT DISTINCT SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, COLUMN_NAME FROM QSYS2.SYSCOLUMNS) AS TT";
		ResultSet rs = statement.executeQuery(sql);
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Total columns >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		return result;
	}
	/**
	 * Summary the data of DB2 within the configured libraries.
	 * 
	 * @param con the connection used to query
	 * @return the number of data found
	 */
	public static int countLibraries(Connection con) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(DISTINCT SYSTEM_TABLE_SCHEMA) FROM QSYS2.SYSCOLUMNS WHERE 1=1");
		sb.append(createWhereLibs());
		PreparedStatement preparedStatement = con.prepareStatement(sb.toString());
		
		int i = 0;
		
		String[] libsIncludeArray = getLibsArray(Configurations.getLibrariesInclude());
		String[] libsExcludeArray = getLibsArray(Configurations.getLibrariesExclude());
		
		if (libsIncludeArray != null) {
			for (String lib : libsIncludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}
		if (libsExcludeArray != null) {
			for (String lib : libsExcludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}

		ResultSet rs = preparedStatement.executeQuery();
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Libraries >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		preparedStatement.close();
		return result;
	}
	
	/**
	 * Summary the data of DB2 within the configured libraries.
	 * 
	 * @param con the connection used to query
	 * @return the number of data found
	 */
	public static int countFiles(Connection con) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(*) FROM (SELECT DISTINCT SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME FROM QSYS2.SYSCOLUMNS WHERE 1=1");
		sb.append(createWhereLibs());
		sb.append(") AS TT");
		PreparedStatement preparedStatement = con.prepareStatement(sb.toString());
		
		int i = 0;
		
		String[] libsIncludeArray = getLibsArray(Configurations.getLibrariesInclude());
		String[] libsExcludeArray = getLibsArray(Configurations.getLibrariesExclude());
		
		if (libsIncludeArray != null) {
			for (String lib : libsIncludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}
		if (libsExcludeArray != null) {
			for (String lib : libsExcludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}

		ResultSet rs = preparedStatement.executeQuery();
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Files >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		preparedStatement.close();
		return result;
	}
	
	/**
	 * Summary the data of DB2 within the configured libraries.
	 * 
	 * @param con the connection used to query
	 * @return the number of data found
	 */
	public static int countColumns(Connection con) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(*) FROM (SELECT DISTINCT SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, COLUMN_NAME FROM QSYS2.SYSCOLUMNS WHERE 1=1");
		sb.append(createWhereLibs());
		sb.append(") AS TT");
		PreparedStatement preparedStatement = con.prepareStatement(sb.toString());
		
		String[] libsIncludeArray = getLibsArray(Configurations.getLibrariesInclude());
		String[] libsExcludeArray = getLibsArray(Configurations.getLibrariesExclude());
		
		int i = 0;
		if (libsIncludeArray != null) {
			for (String lib : libsIncludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}
		if (libsExcludeArray != null) {
			for (String lib : libsExcludeArray) {
				i++;
				preparedStatement.setString(i, lib);
			}
		}

		ResultSet rs = preparedStatement.executeQuery();
		int result = -1;
		
		if (rs.next()) {
			if (Configurations.isDebug()) {
				System.out.println("Columns >>>>>>>>>>  " + rs.getInt(1));
			}
			result = rs.getInt(1);
		}
		
		rs.close();
		preparedStatement.close();
		return result;
	}
	
	/**
	 * Calculate how many rows in the table match the criteria.
	 * 
	 * @param demo if running in the demo time
	 * @param quote the delimiter quotes if necessary
	 * @param connection the connection to use
	 * @param lib the library name where the file lives
	 * @param file the file name to query
	 * @param field the field name to read
	 * @return the number of rows matching the criteria
	 */
	public static int countNonEmptyValues(boolean demo, String quote, AS400JDBCConnection connection, String lib, String file, String field) throws Exception {
		// In demo mode nothing is queried and the result is 0.
		if (demo) {
			return 0;
		}
		
		AS400 as400 = connection.getSystem();
		int count = 0;
		
		Statement statement = connection.createStatement();
		List<String> list = AS400Util.listFileMembers(as400, lib, file);
		if (Configurations.isDebug()) {
			System.out.println("Members of file: " + list);
		}
		// Create a unique alias to query.
		String alias = String.format("QTEMP/%s", generateUniqueFileNameForQTEMP());
		// The quote string wraps the trimmed library, file and field names. The member name is not
		// wrapped.
		if (quote != null) {
			lib = new StringBuilder(quote).append(lib.trim()).append(quote).toString();
			file = new StringBuilder(quote).append(file.trim()).append(quote).toString();
			field = new StringBuilder(quote).append(field.trim()).append(quote).toString();
		}
		// One alias name serves all members, so it must be dropped before the next member's CREATE
		// ALIAS. The alias lives in QTEMP, which belongs to this job.
		for (String member : list) {
			// Create an alias.
			String sql = String.format("CREATE ALIAS %s FOR %s/%s (%s)", alias.trim(), lib.trim(), file.trim(), member.trim());
			statement.execute(sql);
			
			// Query the number of non-null values in the member.
			sql = String.format("SELECT COUNT(*) FROM %s WHERE %s IS NOT NULL", alias, field);
			try {
				ResultSet rs = statement.executeQuery(sql);
				if (rs.next()) {
					// count is overwritten per member, so the result is the last member's value.
					// With no members it stays 0.
					count = rs.getInt(1);
				}
				rs.close();
			} catch (SQLException e) {
				// The field is not found.
				count = -1;
			}
			
			// Drop the alias created before.
			sql = String.format("DROP ALIAS %s", alias);
			statement.execute(sql);
		}
		statement.close();
		return count;
	}
	
	/**
	 * Calculate how many rows in the table.
	 * 
	 * @param demo if running in the demo time
	 * @param quote the delimiter quotes if necessary
	 * @param connection the connection to use
	 * @param lib the library name where the file lives
	 * @param file the file name to query
	 * @param field the field name to read
	 * @return the number of rows in the table
	 */
	public static int countAllValues(boolean demo, String quote, AS400JDBCConnection connection, String lib, String file, String field) throws Exception {
		if (demo) {
			return 0;
		}
		
		AS400 as400 = connection.getSystem();
		int count = 0;
		
		Statement statement = connection.createStatement();
		List<String> list = AS400Util.listFileMembers(as400, lib, file);
		if (Configurations.isDebug()) {
			System.out.println("Members of file: " + list);
		}
		// Create a unique alias to query.
		String alias = String.format("QTEMP/%s", generateUniqueFileNameForQTEMP());
		if (quote != null) {
			lib = new StringBuilder(quote).append(lib.trim()).append(quote).toString();
			file = new StringBuilder(quote).append(file.trim()).append(quote).toString();
			field = new StringBuilder(quote).append(field.trim()).append(quote).toString();
		}
		for (String member : list) {
			// Create an alias.
			String sql = String.format("CREATE ALIAS %s FOR %s/%s (%s)", alias.trim(), lib.trim(), file.trim(), member.trim());
			statement.execute(sql);
			
			// Query the number of rows in the member.
			sql = String.format("SELECT COUNT(*) FROM %s", alias);
			ResultSet rs = statement.executeQuery(sql);
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			
			// Drop the alias created before.
			sql = String.format("DROP ALIAS %s", alias);
			statement.execute(sql);
		}
		statement.close();
		return count;
	}
	
	/*
	 * Call the QLZARTV license API and print the release and model information.
	 */
	public static int retrieveSystemInfo2(AS400 as400) {
		try {
			System.out.println(as400.getVersion());
			System.out.println(as400.getRelease());
			System.out.println(as400.getModification());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		AS400Text text = new AS400Text(8, as400);
		AS400Text modelText = new AS400Text(3, as400);
		AS400Bin4 binary = new AS400Bin4();

		// The 17-byte product block holds a 7-byte product ID, a 6-byte release and a 4-byte
		// feature. AS400Text(8) pads each value to 8 bytes, so only the leading bytes are copied.
		byte[] productInfo = new byte[17];
		System.arraycopy(text.toBytes("5770SS1"), 0, productInfo, 0, 7);
		System.arraycopy(text.toBytes("V7R1M0"), 0, productInfo, 7, 6);
		System.arraycopy(text.toBytes("5050"), 0, productInfo, 13, 4);

		ProgramParameter[] parmlist = new ProgramParameter[6];
		parmlist[0] = new ProgramParameter(ProgramParameter.PASS_BY_REFERENCE, 1024);
		parmlist[1] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, binary.toBytes(1024));
		parmlist[2] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, text.toBytes("LICR0200"));
		parmlist[3] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, productInfo);
		parmlist[4] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, text.toBytes("LICP0100"));
		// A 4-byte error code whose bytes-provided field is 0 makes the API report errors as
		// messages instead of filling the structure. Those messages are read when run() returns
		// false.
		byte[] errorCode= new byte[4];
		byte[] zero = binary.toBytes(0);
		errorCode[0] = zero[0];
		errorCode[1] = zero[1];
		errorCode[2] = zero[2];
		errorCode[3] = zero[3];
		parmlist[5] = new ProgramParameter(ProgramParameter.PASS_BY_REFERENCE, errorCode);

	    ProgramCall pgm = new ProgramCall(as400);

	    QSYSObjectPathName pathName = new QSYSObjectPathName("%LIBL%", "QLZARTV", "PGM");
	    
	    int lpar = -1;
	    
		try {
			pgm.setProgram(pathName.getPath());
			pgm.setParameterList(parmlist);
			if (pgm.run() != true) {
				AS400Message[] msgList = pgm.getMessageList();
			    StringBuilder sb = new StringBuilder();
				for (int i = 0; i < msgList.length; i++) {
					sb.append(msgList[i].getID() + ":" + msgList[i].getText() + "\n");
				}
				System.err.println(sb);
				return lpar;
			}	
			
			byte[] outputData = parmlist[0].getOutputData();
			byte[] modelBytes = new byte[3];
			// The 3-byte model is read from offset 47 of the receiver.
			System.arraycopy(outputData, 47, modelBytes, 0, 3);
			System.out.println(modelText.toObject(modelBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lpar;
	}
	
	/*
	 * Read the partition number through the dlpar_get_info procedure.
	 */
	public static int retrieveLparInfo(AS400 as400) {
		AS400Bin4 binary = new AS400Bin4();

		ProgramParameter[] parmlist = new ProgramParameter[3];
		// Parameters are the 1024-byte receiver, the format number 1 and the receiver length. The
		// partition number is the 4-byte binary value at offset 40 of the receiver.
		parmlist[0] = new ProgramParameter(ProgramParameter.PASS_BY_REFERENCE, 1024);
		parmlist[1] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, binary.toBytes(1));
		parmlist[2] = new ProgramParameter(ProgramParameter.PASS_BY_VALUE, binary.toBytes(1024));

	    ServiceProgramCall pgm = new ServiceProgramCall(as400);

	    QSYSObjectPathName pathName = new QSYSObjectPathName("%LIBL%", "QPMLPMGT", "SRVPGM");
	    
	    int lpar = -1;
	    
		try {
			pgm.setProgram(pathName.getPath());
			pgm.setProcedureName("dlpar_get_info");
			pgm.setParameterList(parmlist);
			// A failed call or any exception leaves the result at -1.
			if (pgm.run() != true) {
				return lpar;
			}	
			
			byte[] outputData = parmlist[0].getOutputData();
			byte[] lparBytes = new byte[4];
			lparBytes = new byte[4];
			System.arraycopy(outputData, 40, lparBytes, 0, 4);
			lpar = (Integer) binary.toObject(lparBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lpar;
	}
	
	/*
	 * Parse the messages of QLZARCAPI into the report header values.
	 */
	public static Map<Integer, String> retrieveSystemInfo(AS400 as400) throws Exception {
		Map<Integer, String> map = new HashMap<Integer, String>();
		CommandCall cmd = new CommandCall(as400, "CALL QLZARCAPI");
		cmd.run();
    
	    StringBuilder sb = new StringBuilder();
	    AS400Message[] msgList = cmd.getMessageList();
		// Message texts are joined with no separator. Every pattern below relies on the spaces
		// inside the text around each label, so a label that opens the very first message will not
		// match.
		for (int i = 0; i < msgList.length; i++) {
			System.err.println(msgList[i].getID() + ":" + msgList[i].getText());
			sb.append(msgList[i].getText());
		}
		String output = sb.toString();
		
		Pattern p = Pattern.compile(" PARTITION ID: .*?(\\d+).*? ");
		Matcher m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_PARTITION_ID, m.group(1));
		}
		
		p = Pattern.compile(" PROCESSOR GROUP: .*?(P\\d\\d).*? ");
		m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_PROCESSOR_GROUP, m.group(1));
		}
		
		p = Pattern.compile(" PROCESSOR FEATURE CODE: .*?(\\w\\w\\w\\w).*? ");
		m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_PROCESSOR_FEATURE_CODE, m.group(1));
		}
		
		// The serial number is everything between the label and the next space.
		p = Pattern.compile(" SYSTEM SERIAL NUMBER: (.*?) ");
		m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_SERIAL_NUMBER, m.group(1));
		}
		
		p = Pattern.compile(" SYSTEM TYPE-MODEL: .*?\\- (\\w\\w\\w).*? ");
		m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_MODEL, m.group(1));
		}
		
		// The partition name is the first word after the label, ending at a period.
		p = Pattern.compile(" PARTITION NAME: .*?(\\w+).*?\\.");
		m = p.matcher(output);
		if (m.find()) {
			map.put(REPORT_HEADER_PARTITION_NAME, m.group(1));
		}
		// For example, version 7, release 4, modification 0 gives "V7R4M0". Headers whose label is
		// not found are left out of the map. Date and time are not set here.
		map.put(REPORT_HEADER_RELEASE, String.format("V%dR%dM%d", as400.getVersion(), as400.getRelease(), as400.getModification()));
		map.put(REPORT_HEADER_USER_ID, as400.getUserId());

		return map;
	}
	
	private static String wrap(String s) {
		return new StringBuilder("%").append(s).append("%").toString();
	}
}
