package com.bradavex.visualizer.core;

import com.bradavex.visualizer.TextBundle;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Run the SQL queries that produce the Lists backing the tables.
 * <p>
 * Connections are kept per database URL, and query results may optionally be cached.
 */
public class QueryRunner {

	private static final String RUNNING_QUERY = TextBundle.getString("00047"); //$NON-NLS-1$

	private static final String CACHED_DATA = TextBundle.getString("00048"); //$NON-NLS-1$

	private static final String CLOSING = TextBundle.getString("00049"); //$NON-NLS-1$
	
	public static final int COLUMN_MEMBER = 0;
	public static final int COLUMN_QUANTITY = 1;
	
	/**
	 * SQL connections, indexed by the database URL.
	 */
	private static Map connections = new Hashtable();

	/**
	 * Cached query results, indexed by the URL + SQL + parameters.
	 */
	private static Map lists = new Hashtable();
	
	/**
	 * List of URLs. 
	 * Counts how many times each database URL is currently in use; 
	 * a URL appears once for each open reference.
	 */
	private static List urls = Collections.synchronizedList(new ArrayList());
	
	/**
	 * A flag to indicate if query results are cached.
	 */
	private static boolean useCache = false;

	/**
	 * Register an already open connection under its URL.
	 * @param con the open connection
	 * @throws SQLException if the URL of the connection cannot be read
	 */
	public static void connect(Connection con) throws SQLException
	{
		String url = con.getMetaData().getURL();
		urls.add(url);
		connections.put(url, con);
	}
	public static void closeForEclipse(String url) 
	{
		urls.remove(url);
		
		// CASE: there is another plugin in need of the URL, keep the connection and cached data ...
		
		if (urls.contains(url))
			return;
		
		System.out.println(CLOSING + "..."); //$NON-NLS-1$
		
		connections.remove(url);

		// Remove all the records with the prefix of 'url'
		Iterator itr = lists.keySet().iterator();
		while(itr.hasNext()) {
			String obj = (String)itr.next();
			if (obj.startsWith(url))
				itr.remove();
		}
	}
	
	/**
	 * Connect to database.  
	 * 
	 * @param url
	 */
	public static void connect(String url) throws SQLException
	{	
		urls.add(url);

		// CASE: Same URL had referenced previously within this system, but not yet closed ...
		if (connections.containsKey(url))
			return;
		
		System.out.println("Connecting to: " + url.substring(url.lastIndexOf(':') + 1).split(";")[0]); //$NON-NLS-1$
		
		// at this point, we are guaranteed to have a new pair of (URL, Connection) entering our record ...
		Connection con = DriverManager.getConnection(url);
		connections.put(url, con);
	}

	/**
	 * Close the connection with the database URL once no plugin refers to it any more,
	 * and remove its cached data.
	 * Note that the URL was stored as a key in the global Map 'connections'.
	 *
	 * @param url the database URL in use
	 */
	public static void close(String url) throws SQLException
	{
		urls.remove(url);

		// CASE: there is another plugin in need of the URL, keep the connection and cached data ...
		
		if (urls.contains(url))
			return;
		
		System.out.println(CLOSING + "..."); //$NON-NLS-1$
		
		// Now the system has no plugins that refer the URL (that is to say that the plugin with this URL is closed), 
		// + remove the url from the cache
		Connection con = (Connection)connections.get(url);
		connections.remove(url);

		// Remove all the records with the prefix of 'url'
		Iterator itr = lists.keySet().iterator();
		while(itr.hasNext()) {
			String obj = (String)itr.next();
			if (obj.startsWith(url))
				itr.remove();
		}

		// close the connection
		con.close();
	}

	/**
	 * Reset the connections, URLs and cached data.
	 * We don't close anything we have opened.
	 */
	public static void reset()
	{
		connections.clear();
        urls.clear();
		lists.clear();
	}

	/**
	 * Prepare a statement for the given SQL and bind the parameters in order.
	 * 
	 * @param con the connection to the database
	 * @param sql the candidate SQL statement
	 * @param alParams the candidate parameters to use for the SQL
	 * @return a PreparedStatement with the value of the SQL
	 * @throws SQLException the given statement can be invalid
	 */
	public static PreparedStatement createPreparedStatement(Connection con, String sql, List alParams) throws SQLException
	{
		PreparedStatement stmt = con.prepareStatement(sql);
		for (int j=1; j<=alParams.size(); ++j)
			stmt.setObject(j, alParams.get(j-1));
		return stmt;
	}

	/**
	 * Run the query on the connection of the given URL and return its rows as [member, quantity] lists.
	 * When caching is on, results are cached by URL, SQL and parameters.
	 *
	 * @param url the database URL
	 * @param refresh the refresh flag
	 * @param sql_sb the SQL statement
	 * @param alParams the parameters
	 * @return a List containing the result
	 */
	public static List runQuery(String url, boolean refresh, StringBuffer sql_sb, List alParams) throws SQLException
	{
		if(useCache)
		{
			if (refresh)
				lists.remove(url + sql_sb + alParams.toString());
	
			// If we cached this data previously, we should be able to grab a list
			List alResults = (List)lists.get(url + sql_sb + alParams.toString());
			if (alResults != null)
			{
				System.out.println(CACHED_DATA);
				return alResults;
			}
		}
		// If we did not previously cache this data, execute a query using a PreparedStatement,
		// and create a list for future use.
		List alTemp = new ArrayList();
		Connection con = (Connection)connections.get(url);
		PreparedStatement stmt = con.prepareStatement(sql_sb.toString());
		try
		{
		for (int j=1; j<=alParams.size(); ++j)
			stmt.setObject(j, alParams.get(j-1));
		synchronized(stmt)
		{
			ResultSet rs = stmt.executeQuery();
			try
			{
				while (rs.next())
				{
					List list = new ArrayList();
					Object member = rs.getObject(COLUMN_MEMBER + 1);
					if(member instanceof BigDecimal)
					{
						BigDecimal bigDecimal = (BigDecimal)member;  // convert BigDecimal to a plain String
						member = bigDecimal.toPlainString();
					}
					list.add(0, member);
					Number quantity = (Number)rs.getObject(COLUMN_QUANTITY + 1);
					list.add(1, quantity);
					alTemp.add(list);
				}
			} finally
			{
				rs.close();
			}
		}
		} finally
		{
			stmt.close();
		}
		if(useCache)
			lists.put(url + sql_sb + alParams.toString(), alTemp);
		return alTemp;
	}
	/**
	 * Surround the given string with the quote string, if any.
	 * 
	 * @param str the string to quote
	 * @param quota the quote string, or null for none
	 * @return the quoted string
	 */
	public static String quote(String str, String quota) {
		return (quota == null ? "" : quota) + str + (quota == null ? "" : quota);
	}
	/**
	 * Build a parameterized SQL query grouping the given field, restricted by the filter map,
	 * into sql_sb, adding the parameter values to list.
	 *
	 * @param url the database URL
	 * @param filterMap the selected values per field key
	 * @param fieldMap the fields per field key
	 * @param field the field to group by
	 * @param table the table to query
	 * @param table_number the quantity field, or null to count rows
	 * @param sql_sb the buffer receiving the SQL
	 * @param list the list receiving the parameter values
	 * @param aggregationColumn the aggregation column, or null
	 * @param aggregationFunction the aggregation function
	 */
	public static void prepareSql(String url, Map filterMap, Map fieldMap, IField field, String table, String table_number, StringBuffer sql_sb, List list, String aggregationColumn, String aggregationFunction) {
		Connection con = (Connection)connections.get(url);
		String quota = null;
		try {
			DatabaseMetaData dbmd = con.getMetaData();
			quota = dbmd.getIdentifierQuoteString();
			if (" ".equals(quota)) {
				quota = null;
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		String name_of_field = field.getFieldName();
		Set set = filterMap.keySet();  // keys of the filtered fields
		String sum = table_number;
		if(aggregationColumn == null) {
			if(table_number == null)
				sum = "COUNT(*";
			else
				sum = "SUM(CAST(" + quote(table_number, quota) + " AS BIGINT)";
		}
		else {
			// Special Case for COUNT, Used the * to count all the records
			if(aggregationFunction.trim().equalsIgnoreCase("COUNT"))
				sum = "COUNT(*";
			else
				sum = aggregationFunction + "(" + quote(aggregationColumn, quota);
		}

		sql_sb.append("SELECT " + quote(name_of_field, quota) + ","
				+ sum + ")" + " FROM "
				+ table);
		Iterator itr = set.iterator();
		boolean check = true;
		while(itr.hasNext()) { // Iterate all the filtered fields ...
			Object obj = itr.next();
			IField ifield = (IField)fieldMap.get(obj);
			String cur_field = ifield.getFieldName();
			
			List alObjects = (List)filterMap.get(obj);

			// Append 'WHERE' logic
			if(check) 
				sql_sb.append(" WHERE (");
			else
				sql_sb.append(" AND (");

            // handle null ==> IS NULL
			boolean isNull_sign = false;
			for (int j=0; j<alObjects.size(); ++j)
			{
                if(alObjects.get(j) == null){
                	sql_sb.append(quote(cur_field, quota) + " IS NULL");
                	isNull_sign = true;
                	break;
                }
			}
			// bind the non-null values in an IN(...) list
			boolean check1 = true;
			for (int j=0; j<alObjects.size(); j++) {
				if(alObjects.get(j) == null) {
					if(check1 == false && j == alObjects.size() - 1)
						sql_sb.append(")");
					continue;
				}
				if(isNull_sign) {
					isNull_sign = false;
					sql_sb.append(" OR ");
				}
				if(check1) 
				{
					check1 = false;
					sql_sb.append(quote(cur_field, quota) + " IN(");
				}
				else
					sql_sb.append(",");
				sql_sb.append("?" + (j==alObjects.size()-1? ")":""));
                list.add(alObjects.get(j));
			}
			sql_sb.append(")");
			check = false;
		} 
		sql_sb.append(" GROUP BY " + quote(name_of_field, quota) 
						+ " ORDER BY " + quote(name_of_field, quota));
		
		if(field instanceof IDescending)
			sql_sb.append(" DESC");
	}
	
	/**
	 * Build an SQL query grouping the given field, restricted by the filter map,
	 * with the values written into the SQL.
	 *
	 * @param filterMap the selected values per field key
	 * @param fieldMap the fields per field key
	 * @param field the field to group by
	 * @param table the table to query
	 * @param table_number the quantity field, or null to count rows
	 * @param quota the identifier quote string, or null for none
	 * @return the SQL query
	 */
	public static String getSql(Map filterMap, Map fieldMap, IField field, String table, String table_number, String quota) {
		String name_of_field = field.getFieldName();
		
		Set set = filterMap.keySet();  // keys of the filtered fields
		String sum = null;
		if(table_number == null)
			sum = "COUNT(*";
		else
			sum = "SUM(" + table_number;
				
		StringBuffer sql_sb = new StringBuffer("SELECT " + name_of_field + ","
				+ sum + ")" + " FROM "
				+ table);
				
		Iterator itr = set.iterator();
		boolean check = true;
		while(itr.hasNext()) { // Iterate all the filtered fields ...
			Object obj = itr.next();
			IField ifield = (IField)fieldMap.get(obj);
			String cur_field = ifield.getFieldName();
			List alObjects = (List)filterMap.get(obj);
			
			// Append 'WHERE' logic
			if(check) 
				sql_sb.append(" WHERE (");
			else
				sql_sb.append(" AND (");

            // handle null ==> IS NULL
			boolean isNull_sign = false;
			for (int j=0; j<alObjects.size(); ++j)
			{
                if(alObjects.get(j) == null){
                	sql_sb.append(quote(cur_field, quota) + " IS NULL");
                	isNull_sign = true;
                	break;
                }
			}
			// write the non-null values in an IN(...) list
			boolean check1 = true;
			for (int j=0; j<alObjects.size(); ++j)
			{
				Object toBeOjbect = alObjects.get(j);
				if(toBeOjbect == null) {
					if(check1 == false && j == alObjects.size() - 1)
						sql_sb.append(")");
					continue;
				}
				if(isNull_sign) {
					isNull_sign = false;
					sql_sb.append(" OR ");
				}
				if(check1)
				{
					check1 = false;
					sql_sb.append(quote(cur_field, quota) + " IN(");
				}
				else
					sql_sb.append(",");
				sql_sb.append((convert(toBeOjbect, ifield)+(j==alObjects.size()-1? ")":"")));
			}
			sql_sb.append(")");
			check = false;
		} 
		sql_sb.append(" GROUP BY " + name_of_field + " ORDER BY " + name_of_field);
		if(field instanceof IDescending)
			sql_sb.append(" DESC");
		return sql_sb.toString();
	}
	
	/**
	 * Convert a model value to its SQL form using the given field.
	 *
	 * @param obj the model value
	 * @param field the field converting the value
	 * @return the SQL form of the value
	 */
	private static String convert(Object obj, IField field) {
		return field.transformModel2SQL(obj);
	}

	/**
	 * @param url the database URL
	 * @return the connection for the URL
	 */
	public static Connection getConnection(String url) {
		return (Connection)connections.get(url);
	}
}
