/*
 * Maps each authority-collection column name to its java.sql.Types code. The keys, and their
 * order, match those in MapFieldDisplayName. The LinkedHashMap keeps that insertion order for
 * iteration. Changing a column here without the matching entry there leaves the two maps out of
 * step.
 */
package com.bradavex.authority_collection;

import java.sql.Types;
import java.util.LinkedHashMap;

public class MapFieldNameType extends LinkedHashMap<String, Integer> {

	/**
	 * Flag-like columns such as AUTHORITY_CHECK_SUCCESSFUL are CHAR, counts and ASP numbers are
	 * DECIMAL, and THREAD_ID is BIGINT. The file identifiers are BINARY.
	 */
	public MapFieldNameType() {
		put("AUTHORIZATION_NAME", Types.VARCHAR);
		put("CHECK_TIMESTAMP", Types.TIMESTAMP);
		put("SYSTEM_OBJECT_NAME", Types.VARCHAR);
		put("SYSTEM_OBJECT_SCHEMA", Types.VARCHAR);
		put("SYSTEM_OBJECT_TYPE", Types.VARCHAR);
		put("ASP_NAME", Types.VARCHAR);
		put("ASP_NUMBER", Types.DECIMAL);
		put("OBJECT_NAME", Types.VARCHAR);
		put("OBJECT_SCHEMA", Types.VARCHAR);
		put("OBJECT_TYPE", Types.VARCHAR);
		put("AUTHORIZATION_LIST", Types.VARCHAR);
		put("AUTHORITY_CHECK_SUCCESSFUL", Types.CHAR);
		put("CHECK_ANY_AUTHORITY", Types.CHAR);
		put("CACHED_AUTHORITY", Types.CHAR);
		put("REQUIRED_AUTHORITY", Types.VARCHAR);
		put("DETAILED_REQUIRED_AUTHORITY", Types.VARCHAR);
		put("CURRENT_AUTHORITY", Types.VARCHAR);
		put("DETAILED_CURRENT_AUTHORITY", Types.VARCHAR);
		put("AUTHORITY_SOURCE", Types.VARCHAR);
		put("GROUP_NAME", Types.VARCHAR);
		put("MULTIPLE_GROUPS_USED", Types.CHAR);
		put("ADOPT_AUTHORITY_USED", Types.CHAR);
		put("MULTIPLE_ADOPTING_PROGRAMS_USED", Types.CHAR);
		put("ADOPTING_PROGRAM_NAME", Types.VARCHAR);
		put("ADOPTING_PROGRAM_SCHEMA", Types.VARCHAR);
		put("ADOPTING_PROCEDURE_NAME", Types.VARCHAR);
		put("ADOPTING_PROGRAM_TYPE", Types.VARCHAR);
		put("ADOPTING_PROGRAM_ASP_NAME", Types.VARCHAR);
		put("ADOPTING_PROGRAM_ASP_NUMBER", Types.DECIMAL);
		put("ADOPTING_PROGRAM_STATEMENT_NUMBER", Types.DECIMAL);
		put("ADOPTING_PROGRAM_OWNER", Types.VARCHAR);
		put("CURRENT_ADOPTED_AUTHORITY", Types.VARCHAR);
		put("DETAILED_CURRENT_ADOPTED_AUTHORITY", Types.VARCHAR);
		put("ADOPTED_AUTHORITY_SOURCE", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_INVOKED", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_SCHEMA", Types.VARCHAR);
		put("MOST_RECENT_MODULE", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_PROCEDURE", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_TYPE", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_ASP_NAME", Types.VARCHAR);
		put("MOST_RECENT_PROGRAM_ASP_NUMBER", Types.DECIMAL);
		put("MOST_RECENT_PROGRAM_STATEMENT_NUMBER", Types.DECIMAL);
		put("MOST_RECENT_USER_STATE_PROGRAM_INVOKED", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_PROGRAM_SCHEMA", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_MODULE", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_PROGRAM_PROCEDURE", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_PROGRAM_TYPE", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_PROGRAM_ASP_NAME", Types.VARCHAR);
		put("MOST_RECENT_USER_STATE_PROGRAM_ASP_NUMBER", Types.DECIMAL);
		put("MOST_RECENT_USER_STATE_PROGRAM_STATEMENT_NUMBER", Types.DECIMAL);
		put("JOB_NAME", Types.VARCHAR);
		put("JOB_USER", Types.VARCHAR);
		put("JOB_NUMBER", Types.CHAR);
		put("THREAD_ID", Types.BIGINT);
		put("CURUSR", Types.VARCHAR);
		put("OBJECT_FILE_ID", Types.BINARY);
		put("OBJECT_ASP_NAME", Types.VARCHAR);
		put("OBJECT_ASP_NUMBER", Types.DECIMAL);
		// PATH_NAME is the only CLOB entry.
		put("PATH_NAME", Types.CLOB);
		put("PATH_REGION", Types.CHAR);
		put("PATH_LANGUAGE", Types.CHAR);
		put("ABSOLUTE_PATH_INDICATOR", Types.CHAR);
		put("RELATIVE_DIRECTORY_FILE_ID", Types.BINARY);
	}

}
