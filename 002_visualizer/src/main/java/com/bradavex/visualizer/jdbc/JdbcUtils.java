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

		// Integer and decimal SQL types only; any other code, FLOAT and TINYINT included, returns
		// false.
		switch (type) {
		case Types.BIGINT:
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
