package com.bradavex.visualizer.jdbc;

import java.sql.Types;

/**
 * <p>
 * The Class JdbcUtils.
 */
public class JdbcUtils {

	/**
	 * Checks if is numeric.
	 * 
	 * @param type
	 *            the type
	 * @return true, if is numeric
	 */
	public static boolean isNumeric(int type) {

		// Integer, decimal and floating-point SQL types; any other code returns
		// false.
		switch (type) {
		case Types.BIGINT:
		case Types.TINYINT:
		case Types.FLOAT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.REAL:
		case Types.DOUBLE:
			return true;
		default:
			return false;
		}
	}

}
