/*
 * Stores field-discovery definitions in an embedded H2 database on disk. Each definition becomes
 * several rows of table GDPR that share one random UUID in ID, with TYPE naming the property and
 * VALUE holding its text. insert spreads a map keyed by the TYPE_ constants into rows, select
 * gathers them back, and getMap, selectAllIds and delete work on whole definitions by ID.
 * createTemporaryTableForVisualizer copies a Swing table model into a throwaway table on the same
 * connection. None of these methods close the Connection they are given.
 */
package com.bradavex.gdpr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.swing.table.TableModel;

import org.apache.commons.lang.RandomStringUtils;

public class H2Db {

	// Field types
	public static final int TYPE_SUBJECT = 0;
	/**
	 * These numbers are written to the TYPE column, so changing one leaves stored rows of that
	 * kind unread by select. SUBJECT, FIELD_TYPE and both lengths each hold one String; NAME and
	 * TEXT hold a List of String.
	 */
	public static final int TYPE_NAME = 1;
	public static final int TYPE_TEXT = 2;
	public static final int TYPE_FIELD_TYPE = 3;
	public static final int TYPE_FIELD_LENGTH_FROM = 4;
	public static final int TYPE_FIELD_LENGTH_TO = 5;

	/**
	 * NON_KEYWORDS=VALUE lets H2 accept the column named VALUE unquoted. The file path is
	 * relative, so each working directory gets its own database.
	 */
	private static final String URL_H2 = "jdbc:h2:./field_discovery;user=SA;password=;NON_KEYWORDS=VALUE"; // store on disk

	public static void main(String[] args) throws SQLException {
		Connection c = connect();
		test(c);
	}

	/**
	 * Checks the metadata before creating the table because createTable drops any existing GDPR
	 * table, which would erase all data on every connect.
	 */
	public static Connection connect() throws SQLException {
		Connection c = DriverManager.getConnection(URL_H2);
		// A fresh database has no table GDPR yet.
		if (!c.getMetaData().getTables(null, null, "GDPR", null).next()) {
			createTable(c);
		}
		return c;
	}

	/**
	 * Runs select once per ID, so n definitions cost n + 1 queries. An empty table gives an empty
	 * map.
	 */
	public static Map<String, Map<Integer, Object>> getMap(Connection c) throws SQLException {
		Map<String, Map<Integer, Object>> m = new HashMap<String, Map<Integer, Object>>();
		Collection<String> ids = selectAllIds(c);
		Map<Integer, Object> record;
		for (String id : ids) {
			record = select(c, id);
			m.put(id, record);
		}
		return m;
	}

	/**
	 * Inserts two definitions, reads them back, deletes the first and lists the IDs again. delete
	 * counts rows, not definitions: the first record has four single values, three names and three
	 * texts, so it prints 10.
	 */
	private static void test(final Connection c) throws SQLException {

		// create the table
		createTable(c);

		// insert a record
		Map<Integer, Object> m = new HashMap<Integer, Object>();
		List<String> names = new ArrayList<String>();
		names.add("credit");
		names.add("card");
		names.add("cc");
		List<String> texts = new ArrayList<String>();
		texts.add("credit card");
		texts.add("payment card");
		texts.add("debit card");
		m.put(TYPE_SUBJECT, "This is subject");
		m.put(TYPE_NAME, names);
		m.put(TYPE_TEXT, texts);
		m.put(TYPE_FIELD_TYPE, "2");
		m.put(TYPE_FIELD_LENGTH_FROM, "16");
		m.put(TYPE_FIELD_LENGTH_TO, "16");
		String id = H2Db.insert(c, m);
		System.out.println("ID of inserted map: " + id);

		// select record from database
		m = H2Db.select(c, id);
		System.out.println(String.format("Map from DB for ID %s: ", id) + m);

		// list all records
		Collection<String> list = H2Db.selectAllIds(c);
		System.out.println("List of all IDs: " + list);

		// -------------------------------------------

		// insert another record
		names.add("NAME ITEM #4");
		texts.add("TEXT ITEM #4");
		// The name and text lists grown above were already written for the first record, so only
		// this second insert sees four of each.
		m.put(TYPE_SUBJECT, "This is a modified subject");
		m.put(TYPE_NAME, names);
		m.put(TYPE_TEXT, texts);
		m.put(TYPE_FIELD_TYPE, "2");
		m.put(TYPE_FIELD_LENGTH_FROM, "80");
		m.put(TYPE_FIELD_LENGTH_TO, "90");
		String id2 = H2Db.insert(c, m);
		System.out.println("ID of inserted map: " + id2);

		// select record from database
		m = H2Db.select(c, id2);
		System.out.println(String.format("Map from DB for ID %s: ", id2) + m);

		// -------------------------------------------

		// delete the ID
		System.out.println("Deleting ID " + id);
		int deleted = H2Db.delete(c, id);
		System.out.println("Number of deleted records: " + deleted);

		// list all records
		list = H2Db.selectAllIds(c);
		System.out.println("List of all IDs: " + list);

	}

	/**
	 * Drops and recreates GDPR, losing every stored definition. CHAR(36) fits UUID.toString().
	 * There is no key, so one ID spans many rows.
	 */
	private static void createTable(final Connection c) throws SQLException {
		Statement s = c.createStatement();
		try {
			s.execute("DROP TABLE IF EXISTS GDPR");
			s.execute("CREATE TABLE GDPR (ID CHAR(36), TYPE INT, VALUE VARCHAR)");
		} finally {
			s.close();
		}
	}

	/**
	 * Single-valued types are put as the VALUE string, and a later row of the same type replaces
	 * an earlier one. NAME and TEXT rows are appended to lists whose order is whatever H2 returns,
	 * since there is no ORDER BY. Rows with any other TYPE are ignored.
	 */
	private static Map<Integer, Object> select(final Connection c, final String id) throws SQLException {
		final String sql = "SELECT TYPE,VALUE FROM GDPR WHERE ID=?";
		final PreparedStatement ps = c.prepareStatement(sql);
		try {
			ps.setString(1, id);
			ResultSet rs = ps.executeQuery();
			int type;
			String value;
			List<String> names = new ArrayList<String>();
			List<String> texts = new ArrayList<String>();
			Map<Integer, Object> m = new HashMap<Integer, Object>();
			while (rs.next()) {
				type = rs.getInt(1);
				value = rs.getString(2);
				if (type == TYPE_SUBJECT) {
					m.put(type, value);
				} else if (type == TYPE_FIELD_TYPE) {
					m.put(type, value);
				} else if (type == TYPE_FIELD_LENGTH_FROM) {
					m.put(type, value);
				} else if (type == TYPE_FIELD_LENGTH_TO) {
					m.put(type, value);
				} else if (type == TYPE_NAME) {
					names.add(value);
				} else if (type == TYPE_TEXT) {
					texts.add(value);
				}
			}
			// The list keys are added only when non-empty, so a record without names has no
			// TYPE_NAME key at all.
			if (!names.isEmpty()) {
				m.put(TYPE_NAME, names);
			}
			if (!texts.isEmpty()) {
				m.put(TYPE_TEXT, texts);
			}
			// An unknown ID matches no rows and yields null rather than an empty map.
			return m.isEmpty() ? null : m;
		} finally {
			ps.close();
		}
	}

	private static Collection<String> selectAllIds(final Connection c) throws SQLException {
		final String sql = "SELECT DISTINCT ID FROM GDPR";
		final PreparedStatement ps = c.prepareStatement(sql);
		try {
			ResultSet rs = ps.executeQuery();
			String id;
			Collection<String> list = new ArrayList<String>();
			while (rs.next()) {
				id = rs.getString(1);
				list.add(id);
			}
			return list;
		} finally {
			ps.close();
		}
	}

	/**
	 * Returns the number of rows removed: 0 for an unknown ID, and 3 for a record with a subject
	 * and two names.
	 */
	public static int delete(final Connection c, final String id) throws SQLException {
		final String sql = "DELETE FROM GDPR WHERE ID=?";
		final PreparedStatement ps = c.prepareStatement(sql);
		try {
			ps.setString(1, id);
			int numberOfDeletedRecords = ps.executeUpdate();
			return numberOfDeletedRecords;
		} finally {
			ps.close();
		}
	}

	/**
	 * Stores the map under a fresh UUID and returns that ID, rebinding all three parameters of one
	 * PreparedStatement before each executeUpdate. Absent keys write no rows. Scalar values must
	 * be String and NAME/TEXT values a List of String, or the casts throw ClassCastException. Rows
	 * written before a failing update are not undone here.
	 */
	@SuppressWarnings("unchecked")
	public static String insert(final Connection c, final Map<Integer, Object> m) throws SQLException {
		String id = UUID.randomUUID().toString();
		final String sql = "INSERT INTO GDPR (ID, TYPE, VALUE) VALUES (?, ?, ?)";
		final PreparedStatement ps = c.prepareStatement(sql);
		try {

		if (m.containsKey(TYPE_SUBJECT)) {
			ps.setString(1, id);
			ps.setInt(2, TYPE_SUBJECT);
			ps.setString(3, (String) m.get(TYPE_SUBJECT));
			ps.executeUpdate();
		}

		if (m.containsKey(TYPE_FIELD_TYPE)) {
			ps.setString(1, id);
			ps.setInt(2, TYPE_FIELD_TYPE);
			ps.setString(3, (String) m.get(TYPE_FIELD_TYPE));
			ps.executeUpdate();
		}

		if (m.containsKey(TYPE_FIELD_LENGTH_FROM)) {
			ps.setString(1, id);
			ps.setInt(2, TYPE_FIELD_LENGTH_FROM);
			ps.setString(3, (String) m.get(TYPE_FIELD_LENGTH_FROM));
			ps.executeUpdate();
		}

		if (m.containsKey(TYPE_FIELD_LENGTH_TO)) {
			ps.setString(1, id);
			ps.setInt(2, TYPE_FIELD_LENGTH_TO);
			ps.setString(3, (String) m.get(TYPE_FIELD_LENGTH_TO));
			ps.executeUpdate();
		}

		if (m.containsKey(TYPE_NAME)) {
			List<String> names = (List<String>) m.get(TYPE_NAME);
			for (String name : names) {
				ps.setString(1, id);
				ps.setInt(2, TYPE_NAME);
				ps.setString(3, name);
				ps.executeUpdate();
			}
		}
		if (m.containsKey(TYPE_TEXT)) {
			List<String> texts = (List<String>) m.get(TYPE_TEXT);
			for (String text : texts) {
				ps.setObject(1, id);
				ps.setInt(2, TYPE_TEXT);
				ps.setString(3, text);
				ps.executeUpdate();
			}
		}

		return id;
		} finally {
			ps.close();
		}
	}

	/**
	 * Returns the name of the new table, which is G plus 15 random upper-case letters or digits
	 * (16 characters). A LOCAL TEMPORARY table is seen only on this connection.
	 */
	public static String createTemporaryTableForVisualizer(final Connection c, final TableModel model)
			throws SQLException {
		// Create a random table name
		String tableName = "G" + RandomStringUtils.randomAlphanumeric(15).toUpperCase(Locale.US);

		StringBuilder sb = new StringBuilder();
		sb.append("CREATE LOCAL TEMPORARY TABLE ");
		sb.append(tableName).append(" (");
		sb.append("COLUMN_SUBJECT VARCHAR, ");
		sb.append("COLUMN_LIBRARY VARCHAR, ");
		sb.append("COLUMN_FILE VARCHAR, ");
		sb.append("COLUMN_FILE_TEXT VARCHAR, ");
		sb.append("COLUMN_FIELD VARCHAR, ");
		sb.append("COLUMN_FIELD_TEXT VARCHAR, ");
		sb.append("COLUMN_PROTECTED VARCHAR, ");
		sb.append("COLUMN_FIELD_TYPE VARCHAR, ");
		sb.append("COLUMN_FILED_LENGTH VARCHAR ");
		sb.append(")");

		Statement s = c.createStatement();
		try {
			s.execute(String.format("DROP TABLE IF EXISTS %s", tableName));
			s.execute(sb.toString());
		} finally {
			s.close();
		}

		String sql = String.format("INSERT INTO %s VALUES(?,?,?,?,?,?,?,?,?)", tableName);
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			// Copies the first nine columns of every row. A non-String cell makes the cast throw,
			// and a null cell is stored as SQL NULL.
			for (int i = 0; i < model.getRowCount(); i++) {
				ps.setString(1, (String) model.getValueAt(i, 0));
				ps.setString(2, (String) model.getValueAt(i, 1));
				ps.setString(3, (String) model.getValueAt(i, 2));
				ps.setString(4, (String) model.getValueAt(i, 3));
				ps.setString(5, (String) model.getValueAt(i, 4));
				ps.setString(6, (String) model.getValueAt(i, 5));
				ps.setString(7, (String) model.getValueAt(i, 6));
				ps.setString(8, (String) model.getValueAt(i, 7));
				ps.setString(9, (String) model.getValueAt(i, 8));
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}

		return tableName;
	}
}
