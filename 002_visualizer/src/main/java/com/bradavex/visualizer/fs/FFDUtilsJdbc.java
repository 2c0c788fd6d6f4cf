/*
 * Lists the field descriptions of a database file over JDBC by calling IBM i native APIs wrapped
 * as stored procedures in QTEMP. getFields creates the four procedures, creates a uniquely named
 * user space and has QUSLFLD fill it with the field list. It then reads the list header to learn
 * where the entries start and how big they are, pulls the list back in chunks of at most 32765
 * bytes, and decodes each entry into a map keyed by Field. Every helper depends on those
 * procedures and that user space being in the QTEMP of the same connection, and nested finally
 * blocks delete the space and close the statement.
 */
package com.bradavex.visualizer.fs;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.bradavex.visualizer.fs.FS.Field;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;

public class FFDUtilsJdbc {

	/**
	 * Keys of the map returned by readUserSpaceHeader, one for each value read from the list
	 * header.
	 */
	private enum UserSpaceInfo {
		OFFSET_TO_LIST_DATA_SECTION, NUMBER_OF_LIST_ENTRIES, SIZE_OF_EACH_ENTRY;
	}

	public static List<Map<Field, String>> getFields(AS400JDBCConnection connection, String libName, String fileName,
			String recordFormatName) throws SQLException {
		Statement s0 = connection.createStatement();
		try {

		//
		// Create the procedures to run the native APIs
		//

		try {
			s0.execute(
					"CREATE PROCEDURE QTEMP/PROC_US_CR (IN STR1 CHAR(20), IN STR2 CHAR(10), IN BIN1 INTEGER, IN STR3 CHAR(1), IN STR4  CHAR(10), IN STR5  CHAR(50)) EXTERNAL NAME QUSCRTUS LANGUAGE RPG GENERAL");
		} catch (SQLException e) {
			// Only error code -454 is tolerated; any other failure of a CREATE PROCEDURE aborts
			// getFields. The same check guards each of the four creations.
			if (e.getErrorCode() != -454) {
				throw e;
			}
		}

		try {
			s0.execute(
					"CREATE PROCEDURE QTEMP/PROC_FFD (IN STR1  CHAR(20), IN STR2 CHAR(8), IN STR3 CHAR(20), IN STR4 CHAR(10), IN STR5 CHAR(1)) EXTERNAL NAME QUSLFLD LANGUAGE RPG GENERAL");
		} catch (SQLException e) {
			if (e.getErrorCode() != -454) {
				throw e;
			}
		}

		try {
			// Two procedures wrap QUSRTVUS with different OUT sizes: 140 bytes for the header read
			// and 32765 for data chunks, which sets the chunk size used further down.
			s0.execute(
					"CREATE PROCEDURE QTEMP/PROC_US_RH (IN STR1  CHAR(20), IN BIN1 INTEGER, IN BIN2 INTEGER, OUT STR2 BINARY(140)) EXTERNAL NAME QUSRTVUS LANGUAGE RPG GENERAL");
		} catch (SQLException e) {
			if (e.getErrorCode() != -454) {
				throw e;
			}
		}

		try {
			s0.execute(
					"CREATE PROCEDURE QTEMP/PROC_US_RD (IN STR1  CHAR(20), IN BIN1 INTEGER, IN BIN2 INTEGER, OUT STR2 BINARY(32765)) EXTERNAL NAME QUSRTVUS LANGUAGE RPG GENERAL");
		} catch (SQLException e) {
			if (e.getErrorCode() != -454) {
				throw e;
			}
		}

		//
		// Create user space
		//

		String randomString = RandomStringUtils.randomAlphanumeric(9).toUpperCase(Locale.US);
		// "U" plus nine random uppercase alphanumerics gives a ten-character name, which fills the
		// name half of the 20-character qualified name built as the name followed by "QTEMP"
		// padded to ten.
		String usName = "U" + randomString;

		createUserSpace(connection, usName);
		// From here on, the finally block deletes the user space, so deletion runs only after
		// creation has succeeded.
		try {

		//
		// Run FFD and put results in user space
		//

		runFFD(connection, usName, libName, fileName, recordFormatName);

		//
		// Read user-space header for info
		//

		Map<UserSpaceInfo, Integer> info = readUserSpaceHeader(connection, usName);
		int offsetToListDataSection = info.get(UserSpaceInfo.OFFSET_TO_LIST_DATA_SECTION);
		int numberOfListEntries = info.get(UserSpaceInfo.NUMBER_OF_LIST_ENTRIES);
		int sizeOfEachEntry = info.get(UserSpaceInfo.SIZE_OF_EACH_ENTRY);

		//
		// Read list results from user-space
		//

		int numberOfBytesToReadFromUS = offsetToListDataSection + (numberOfListEntries * sizeOfEachEntry);
		// Whole 32765-byte chunks are read first and the remainder after them; for 70000 bytes
		// that means two full reads covering 65530 bytes, then a last read of 4470 bytes requested
		// at offset 65530.
		int numberOfReadIterations = numberOfBytesToReadFromUS / 32765;
		byte[] data = new byte[numberOfBytesToReadFromUS];

		for (int i = 0; i < numberOfReadIterations; i++) {
			int fromIndex = i * 32765;
			byte[] res = readUserSpace(connection, usName, fromIndex, 32765);

			if (i > 0) {
				// readUserSpace sends an offset of 0 as start position 1, so the first chunk lands
				// at index 0; each later chunk is copied one index below the offset it requested.
				fromIndex--;
			}

			System.arraycopy(res, 0, data, fromIndex, 32765);
		}

		// The remainder read is skipped when the total is an exact multiple of 32765, and it gets
		// the same one-index shift whenever full chunks came before it.
		int fromIndex = numberOfReadIterations * 32765;
		int modula = numberOfBytesToReadFromUS % 32765;
		if (modula > 0) {
			byte[] res = readUserSpace(connection, usName, fromIndex, modula);

			if (numberOfReadIterations > 0) {
				fromIndex--;
			}

			System.arraycopy(res, 0, data, fromIndex, modula);
		}

		//
		// Create fields list from data
		//

		List<Map<Field, String>> fields = createFieldsList(connection.getSystem(), data, offsetToListDataSection,
				numberOfListEntries, sizeOfEachEntry);

		//
		// Remove user space (always, once created)
		//

		return fields;
		} finally {
			// DLTUSRSPC runs as a command through the same statement, before the outer finally
			// closes that statement.
			String command = String.format("DLTUSRSPC USRSPC(QTEMP/%s)", usName);
			FsUtils.runCommandJDBCJob(s0, command);
		}
		} finally {
			s0.close();
		}
	}

	private static Map<UserSpaceInfo, Integer> readUserSpaceHeader(Connection connection, String usName)
			throws SQLException {
		CallableStatement executeCall = null;

		try {
			// Create the statement
			executeCall = connection.prepareCall("CALL QTEMP/PROC_US_RH(?,?,?,?)");

			// Register the out parameters
			executeCall.registerOutParameter(4, Types.CHAR);

			// Set the input parameters
			executeCall.setString(1, String.format("%sQTEMP     ", usName));
			executeCall.setInt(2, 1);
			// Reads the first 140 bytes of the user space, starting at position 1; the three list
			// values are 4-byte binary integers at byte offsets 124, 132 and 136 of that block.
			executeCall.setInt(3, 140);

			// Run the procedure
			executeCall.execute();

			// Retrieve results
			byte[] res = executeCall.getBytes(4);
			System.out.println("Result: " + res.length);

			// Get required info
			int offsetToListDataSection = BinaryConverter.byteArrayToInt(res, 124);
			int numberOfListEntries = BinaryConverter.byteArrayToInt(res, 132);
			int sizeOfEachEntry = BinaryConverter.byteArrayToInt(res, 136);
			System.out.println("Offset To List Data Section: " + offsetToListDataSection);
			System.out.println("Number Of List Entries: " + numberOfListEntries);
			System.out.println("Size Of Each Entry: " + sizeOfEachEntry);

			Map<UserSpaceInfo, Integer> result = new HashMap<>();
			result.put(UserSpaceInfo.OFFSET_TO_LIST_DATA_SECTION, offsetToListDataSection);
			result.put(UserSpaceInfo.NUMBER_OF_LIST_ENTRIES, numberOfListEntries);
			result.put(UserSpaceInfo.SIZE_OF_EACH_ENTRY, sizeOfEachEntry);

			return result;
		} finally {
			if (executeCall != null) {
				executeCall.close();
			}
		}
	}

	private static byte[] readUserSpace(Connection connection, String usName, int offset, int numberOfBytesToReadFromUS)
			throws SQLException {
		CallableStatement executeCall = null;

		try {
			// Create the statement
			String sql = "CALL QTEMP/PROC_US_RD(?,?,?,?)";
			executeCall = connection.prepareCall(sql);

			// Register the out parameters
			executeCall.registerOutParameter(4, Types.CHAR);

			// Set the input parameters
			executeCall.setString(1, String.format("%sQTEMP     ", usName));
			// Start positions are 1-based on the API side, so 0 is raised to 1 and any nonzero
			// offset is passed unchanged.
			executeCall.setInt(2, offset == 0 ? 1 : offset); // must start from 1
			executeCall.setInt(3, numberOfBytesToReadFromUS);

			// Run the procedure
			executeCall.execute();

			// Retrieve results
			return executeCall.getBytes(4);
		} finally {
			if (executeCall != null) {
				executeCall.close();
			}
		}
	}

	private static void createUserSpace(Connection connection, String usName) throws SQLException {
		System.out.println("Running native program...");
		CallableStatement executeCall = null;

		try {
			// Create the statement
			executeCall = connection.prepareCall("CALL QTEMP/PROC_US_CR(?,?,?,?,?,?)");

			// Set the input parameters
			executeCall.setString(1, String.format("%sQTEMP     ", usName));
			executeCall.setString(2, "          ");
			executeCall.setInt(3, 1);
			// A one-character string holding a zero byte fills the CHAR(1) slot; each argument is
			// sized to the CHAR or INTEGER slot declared in PROC_US_CR.
			executeCall.setString(4, new String(new byte[1]));
			executeCall.setString(5, "*EXCLUDE  ");
			executeCall.setString(6, "Used by Java for DSPFFD");

			// Run the procedure
			executeCall.execute();
		} finally {
			if (executeCall != null) {
				executeCall.close();
			}
		}
	}

	private static void runFFD(Connection connection, String usName, String lib, String file, String recordFormat)
			throws SQLException {
		CallableStatement executeCall = null;
		// A null record format becomes "*FIRST" padded to ten characters; any other name is padded
		// to ten.
		recordFormat = (recordFormat == null) ? "*FIRST    " : padRight(recordFormat, 10, ' ');

		try {
			// Create the statement
			executeCall = connection.prepareCall("CALL QTEMP/PROC_FFD(?,?,?,?,?)");

			// Set the input parameters
			executeCall.setString(1, String.format("%sQTEMP     ", usName));
			// "FLDL0100" selects the list format whose entry layout createFieldsList decodes.
			executeCall.setString(2, "FLDL0100");
			// The qualified file name is the file followed by the library, each padded to ten,
			// which makes the 20-character CHAR(20) value.
			executeCall.setString(3, padRight(file, 10, ' ') + padRight(lib, 10, ' '));
			executeCall.setString(4, recordFormat);
			executeCall.setString(5, "0");

			// Run the procedure
			executeCall.execute();
		} finally {
			if (executeCall != null) {
				executeCall.close();
			}
		}
	}

	/**
	 * Appends ch until the target length is reached; a longer string is returned unchanged, not
	 * cut.
	 */
	private static String padRight(String str, int length, char ch) {
		StringBuilder sb = new StringBuilder(str);

		while (sb.length() < length) {
			sb.append(ch);
		}

		return sb.toString();
	}

	private static List<Map<Field, String>> createFieldsList(AS400 system, byte[] result, int offsetToListDataSection,
			int numberOfListEntries, int sizeOfEachEntry) {
		// One 50-character converter serves every field: each slice is copied into a fresh zeroed
		// 50-byte buffer, converted with the system's CCSID, and then trimmed.
		AS400Text s = new AS400Text(50, system);

		List<Map<Field, String>> fields = new ArrayList<>();

		for (int i = 0; i < numberOfListEntries; i++) {
			// Entries start at offsetToListDataSection and lie sizeOfEachEntry apart. Within an
			// entry the code reads the name at 0 (10 bytes), the type at 10 (1), the text at 32
			// (50), the three headings at 152, 172 and 192 (20 each) and the alternative name at
			// 222 (30).
			int pos = offsetToListDataSection + i * sizeOfEachEntry;

			Map<Field, String> field = new HashMap<>();

			// Field Name //
			byte[] newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 10);
			field.put(Field.NAME, ((String) s.toObject(newRes)).trim());
			pos = pos + 10;

			// Data Type //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 1);
			field.put(Field.TYPE, ((String) s.toObject(newRes)).trim());
			pos = pos + 22;

			// Field Text //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 50);
			field.put(Field.TEXT, ((String) s.toObject(newRes)).trim());
			pos = pos + 120;

			// Column Heading 1 //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 20);
			String temp = (String) s.toObject(newRes);
			field.put(Field.COLUMN_HEADING_1, temp.trim());
			pos = pos + 20;

			// Column Heading 2 //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 20);
			temp = (String) s.toObject(newRes);
			field.put(Field.COLUMN_HEADING_2, temp.trim());
			pos = pos + 20;

			// Column Heading 3 //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 20);
			temp = (String) s.toObject(newRes);
			field.put(Field.COLUMN_HEADING_3, temp.trim());
			pos = pos + 30;

			// Alternative Name //
			newRes = new byte[50];
			System.arraycopy(result, pos, newRes, 0, 30);
			field.put(Field.ALTERNATIVE_FIELD_NAME, ((String) s.toObject(newRes)).trim());

			fields.add(field);
		}

		return fields;
	}
}
