/*
 * Command-line entry point that connects to an IBM i system through the JDBC URL given as the
 * first argument. It then runs ReportCss on that connection and its system object, passing the JVM
 * temp directory.
 */
package com.bradavex.advisor;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400JDBCDriver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class Main {

	public static void main(String[] args) throws SQLException {
		DriverManager.registerDriver(new AS400JDBCDriver());
		String url400 = args[0]; // JDBC URL to connect to the AS400, the first argument
		AS400JDBCConnection connection = (AS400JDBCConnection)DriverManager.getConnection(url400);
		AS400 as400 = connection.getSystem();
		ReportCss rc = new ReportCss(null, as400, connection, System.getProperty("java.io.tmpdir"));
		rc.run();
	}
}
