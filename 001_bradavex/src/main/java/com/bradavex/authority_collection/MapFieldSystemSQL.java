/*
 * Holds a fixed lookup from short uppercase column identifiers to longer SQL-style column names.
 * The constructor fills it once, and callers read it through the inherited HashMap methods.
 * Several keys map to themselves, such as ASP_NAME, JOB_NAME and CURUSR. get returns null for any
 * identifier not listed. Because the map stays mutable, a later put replaces an entry for every
 * user of that instance.
 */
package com.bradavex.authority_collection;

import java.util.HashMap;

public class MapFieldSystemSQL extends HashMap<String, String>
{
	/**
	 * Each new instance repeats all the puts, so separate instances share no state. The order of
	 * these calls is not kept, because HashMap iteration order is unrelated to insertion order.
	 */
	public MapFieldSystemSQL()
	{
		// Lookups are case-sensitive: "user_name" finds nothing, while "USER_NAME" yields
		// "AUTHORIZATION_NAME".
		this.put("USER_NAME","AUTHORIZATION_NAME");
		this.put("CHKTIME","CHECK_TIMESTAMP");
		this.put("SYS_ONAME","SYSTEM_OBJECT_NAME");
		this.put("SYS_DNAME","SYSTEM_OBJECT_SCHEMA");
		this.put("SYS_OTYPE","SYSTEM_OBJECT_TYPE");
		this.put("ASP_NAME","ASP_NAME");
		this.put("ASP_NUMBER","ASP_NUMBER");
		this.put("ONAME","OBJECT_NAME");
		this.put("OSCHEMA","OBJECT_SCHEMA");
		this.put("OTYPE","OBJECT_TYPE");
		this.put("AUTL","AUTHORIZATION_LIST");
		this.put("CHKSUCCESS","AUTHORITY_CHECK_SUCCESSFUL");
		this.put("CHKANYAUTH","CHECK_ANY_AUTHORITY");
		this.put("CACHEAUTH","CACHED_AUTHORITY");
		this.put("REQAUTH","REQUIRED_AUTHORITY");
		this.put("DTLREQAUTH","DETAILED_REQUIRED_AUTHORITY");
		this.put("CURAUTH","CURRENT_AUTHORITY");
		this.put("DTLCURAUTH","DETAILED_CURRENT_AUTHORITY");
		this.put("AUTHSRC","AUTHORITY_SOURCE");
		this.put("GROUP_NAME","GROUP_NAME");
		this.put("MLTGRPUSED","MULTIPLE_GROUPS_USED");
		this.put("ADOPTUSED","ADOPT_AUTHORITY_USED");
		this.put("MLTADOPTPG","MULTIPLE_ADOPTING_PROGRAMS_USED");
		this.put("ADOPTPGM","ADOPTING_PROGRAM_NAME");
		this.put("ADOPTLIB","ADOPTING_PROGRAM_SCHEMA");
		this.put("ADOPTPRC","ADOPTING_PROCEDURE_NAME");
		this.put("ADOPTPGMT","ADOPTING_PROGRAM_TYPE");
		this.put("ADOPTPGMA","ADOPTING_PROGRAM_ASP_NAME");
		this.put("ADOPTPGMAN","ADOPTING_PROGRAM_ASP_NUMBER");
		this.put("ADOPTPGMSN","ADOPTING_PROGRAM_STATEMENT_NUMBER");
		this.put("ADOPTPGMOW","ADOPTING_PROGRAM_OWNER");
		this.put("CURADPT","CURRENT_ADOPTED_AUTHORITY");
		this.put("DTLCURADPT","DETAILED_CURRENT_ADOPTED_AUTHORITY");
		this.put("ADOPTAUTSR","ADOPTED_AUTHORITY_SOURCE");
		this.put("PGMINV","MOST_RECENT_PROGRAM_INVOKED");
		this.put("PGMLIBINV","MOST_RECENT_PROGRAM_SCHEMA");
		this.put("MODINV","MOST_RECENT_MODULE");
		this.put("PGMPRC","MOST_RECENT_PROGRAM_PROCEDURE");
		this.put("PGMTYP","MOST_RECENT_PROGRAM_TYPE");
		this.put("PGMASP","MOST_RECENT_PROGRAM_ASP_NAME");
		this.put("PGMASPN","MOST_RECENT_PROGRAM_ASP_NUMBER");
		this.put("PGMSTMN","MOST_RECENT_PROGRAM_STATEMENT_NUMBER");
		this.put("USTPGM","MOST_RECENT_USER_STATE_PROGRAM_INVOKED");
		this.put("USTLIB","MOST_RECENT_USER_STATE_PROGRAM_SCHEMA");
		this.put("USTMOD","MOST_RECENT_USER_STATE_MODULE");
		this.put("USTPGMPRC","MOST_RECENT_USER_STATE_PROGRAM_PROCEDURE");
		this.put("USTPGMTYP","MOST_RECENT_USER_STATE_PROGRAM_TYPE");
		this.put("USTPGMASP","MOST_RECENT_USER_STATE_PROGRAM_ASP_NAME");
		this.put("USTPGMASPN","MOST_RECENT_USER_STATE_PROGRAM_ASP_NUMBER");
		this.put("USTPGMSN","MOST_RECENT_USER_STATE_PROGRAM_STATEMENT_NUMBER");
		this.put("JOB_NAME","JOB_NAME");
		this.put("JOB_USER","JOB_USER");
		this.put("JOBNBR","JOB_NUMBER");
		this.put("THREAD_ID","THREAD_ID");
		// Unlike its neighbours, this key is not expanded, so a lookup of CURUSR returns CURUSR.
		this.put("CURUSR","CURUSR");
		this.put("OFILEID","OBJECT_FILE_ID");
		this.put("OASP","OBJECT_ASP_NAME");
		this.put("OASPN","OBJECT_ASP_NUMBER");
		this.put("PATH_NAME","PATH_NAME");
		this.put("PATHREGION","PATH_REGION");
		this.put("PATHLANG","PATH_LANGUAGE");
		this.put("ABSPATHIND","ABSOLUTE_PATH_INDICATOR");
		this.put("RELDIRID","RELATIVE_DIRECTORY_FILE_ID");
	}
}
