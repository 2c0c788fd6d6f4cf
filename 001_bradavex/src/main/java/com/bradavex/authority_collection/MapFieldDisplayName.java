/*
 * Maps each authority-collection column name to a display label taken from TextBundleAI. Because
 * it is a LinkedHashMap, iteration follows insertion order, so callers that walk the keys see the
 * columns in the order written in the constructor. The keys are the same names, in the same order,
 * as in MapFieldNameType. main is a console helper that prints the initial field selection.
 * generateMapSource prints constructor source with labels derived from the column names.
 */
package com.bradavex.authority_collection;

import com.bradavex.authority_collection.nls.TextBundleAI;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MapFieldDisplayName extends LinkedHashMap<String, String> {

	/**
	 * Labels are resolved once, at construction, from whatever bundle TextBundleAI returns at that
	 * moment. A later change of language needs a new instance.
	 */
	public MapFieldDisplayName() {
		put("AUTHORIZATION_NAME", TextBundleAI.getString("00177"));
		put("CHECK_TIMESTAMP", TextBundleAI.getString("00178"));
		put("SYSTEM_OBJECT_NAME", TextBundleAI.getString("00179"));
		put("SYSTEM_OBJECT_SCHEMA", TextBundleAI.getString("00180"));
		put("SYSTEM_OBJECT_TYPE", TextBundleAI.getString("00181"));
		put("ASP_NAME", TextBundleAI.getString("00182"));
		put("ASP_NUMBER", TextBundleAI.getString("00183"));
		put("OBJECT_NAME", TextBundleAI.getString("00184"));
		put("OBJECT_SCHEMA", TextBundleAI.getString("00185"));
		put("OBJECT_TYPE", TextBundleAI.getString("00186"));
		put("AUTHORIZATION_LIST", TextBundleAI.getString("00187"));
		put("AUTHORITY_CHECK_SUCCESSFUL", TextBundleAI.getString("00188"));
		put("CHECK_ANY_AUTHORITY", TextBundleAI.getString("00189"));
		put("CACHED_AUTHORITY", TextBundleAI.getString("00190"));
		put("REQUIRED_AUTHORITY", TextBundleAI.getString("00191"));
		put("DETAILED_REQUIRED_AUTHORITY", TextBundleAI.getString("00192"));
		put("CURRENT_AUTHORITY", TextBundleAI.getString("00193"));
		put("DETAILED_CURRENT_AUTHORITY", TextBundleAI.getString("00194"));
		put("AUTHORITY_SOURCE", TextBundleAI.getString("00195"));
		put("GROUP_NAME", TextBundleAI.getString("00196"));
		put("MULTIPLE_GROUPS_USED", TextBundleAI.getString("00197"));
		put("ADOPT_AUTHORITY_USED", TextBundleAI.getString("00198"));
		put("MULTIPLE_ADOPTING_PROGRAMS_USED", TextBundleAI.getString("00199"));
		put("ADOPTING_PROGRAM_NAME", TextBundleAI.getString("00200"));
		put("ADOPTING_PROGRAM_SCHEMA", TextBundleAI.getString("00201"));
		put("ADOPTING_PROCEDURE_NAME", TextBundleAI.getString("00202"));
		put("ADOPTING_PROGRAM_TYPE", TextBundleAI.getString("00203"));
		put("ADOPTING_PROGRAM_ASP_NAME", TextBundleAI.getString("00204"));
		put("ADOPTING_PROGRAM_ASP_NUMBER", TextBundleAI.getString("00205"));
		put("ADOPTING_PROGRAM_STATEMENT_NUMBER", TextBundleAI.getString("00206"));
		put("ADOPTING_PROGRAM_OWNER", TextBundleAI.getString("00207"));
		put("CURRENT_ADOPTED_AUTHORITY", TextBundleAI.getString("00208"));
		put("DETAILED_CURRENT_ADOPTED_AUTHORITY", TextBundleAI.getString("00209"));
		put("ADOPTED_AUTHORITY_SOURCE", TextBundleAI.getString("00210"));
		put("MOST_RECENT_PROGRAM_INVOKED", TextBundleAI.getString("00211"));
		put("MOST_RECENT_PROGRAM_SCHEMA", TextBundleAI.getString("00212"));
		put("MOST_RECENT_MODULE", TextBundleAI.getString("00213"));
		put("MOST_RECENT_PROGRAM_PROCEDURE", TextBundleAI.getString("00214"));
		put("MOST_RECENT_PROGRAM_TYPE", TextBundleAI.getString("00215"));
		put("MOST_RECENT_PROGRAM_ASP_NAME", TextBundleAI.getString("00216"));
		put("MOST_RECENT_PROGRAM_ASP_NUMBER", TextBundleAI.getString("00217"));
		put("MOST_RECENT_PROGRAM_STATEMENT_NUMBER", TextBundleAI.getString("00218"));
		put("MOST_RECENT_USER_STATE_PROGRAM_INVOKED", TextBundleAI.getString("00219"));
		put("MOST_RECENT_USER_STATE_PROGRAM_SCHEMA", TextBundleAI.getString("00220"));
		put("MOST_RECENT_USER_STATE_MODULE", TextBundleAI.getString("00221"));
		put("MOST_RECENT_USER_STATE_PROGRAM_PROCEDURE", TextBundleAI.getString("00222"));
		put("MOST_RECENT_USER_STATE_PROGRAM_TYPE", TextBundleAI.getString("00223"));
		put("MOST_RECENT_USER_STATE_PROGRAM_ASP_NAME", TextBundleAI.getString("00224"));
		put("MOST_RECENT_USER_STATE_PROGRAM_ASP_NUMBER", TextBundleAI.getString("00225"));
		put("MOST_RECENT_USER_STATE_PROGRAM_STATEMENT_NUMBER", TextBundleAI.getString("00226"));
		put("JOB_NAME", TextBundleAI.getString("00227"));
		put("JOB_USER", TextBundleAI.getString("00228"));
		put("JOB_NUMBER", TextBundleAI.getString("00229"));
		put("THREAD_ID", TextBundleAI.getString("00230"));
		put("CURUSR", TextBundleAI.getString("00231"));
		put("OBJECT_FILE_ID", TextBundleAI.getString("00232"));
		put("OBJECT_ASP_NAME", TextBundleAI.getString("00233"));
		put("OBJECT_ASP_NUMBER", TextBundleAI.getString("00234"));
		put("PATH_NAME", TextBundleAI.getString("00235"));
		put("PATH_REGION", TextBundleAI.getString("00236"));
		put("PATH_LANGUAGE", TextBundleAI.getString("00237"));
		put("ABSOLUTE_PATH_INDICATOR", TextBundleAI.getString("00238"));
		put("RELATIVE_DIRECTORY_FILE_ID", TextBundleAI.getString("00239"));
	}

	public static void main(String[] args) {
		printInitialListOfFields();
	}

	/**
	 * Splits each key on "_" and keeps each part's first character. It lower-cases the rest of the
	 * part, except "ASP", which stays upper-case. "ADOPTING_PROGRAM_ASP_NUMBER" becomes "Adopting
	 * Program ASP Number", printed as put("ADOPTING_PROGRAM_ASP_NUMBER", "Adopting Program ASP
	 * Number");. trim removes the trailing space. Each part needs at least one character, or
	 * charAt(0) throws; no current key has a doubled, leading or trailing underscore.
	 */
	private static void generateMapSource() {
		Map<String, String> map = new MapFieldDisplayName();
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String field = iterator.next();
			String[] split = field.split("_");
			StringBuilder sb = new StringBuilder();
			for (String name : split) {
				if ("ASP".equals(name)) {
					sb.append("ASP").append(' ');
				} else {
					sb.append(name.charAt(0)).append(name.substring(1).toLowerCase()).append(' ');
				}
			}
			System.out.println(String.format("put(\"%s\", \"%s\");", field, sb.toString().trim()));
		}
	}

	/**
	 * Prints every map key on one line, in map order, each followed by a comma, including the
	 * last, with no final newline. Keys in the initial set get "+" and all others "-", so the
	 * output begins "+AUTHORIZATION_NAME,-CHECK_TIMESTAMP,+SYSTEM_OBJECT_NAME,". A name in
	 * initial_fields that is not a map key is never printed.
	 */
	private static void printInitialListOfFields() {
		Map<String, String> map = new MapFieldDisplayName();
		String initial_fields = "AUTHORIZATION_NAME,SYSTEM_OBJECT_NAME,SYSTEM_OBJECT_SCHEMA,SYSTEM_OBJECT_TYPE,REQUIRED_AUTHORITY,CURRENT_AUTHORITY,AUTHORITY_SOURCE,ADOPTED_AUTHORITY_SOURCE,CURRENT_ADOPTED_AUTHORITY,AUTHORITY_CHECK_SUCCESSFUL,CHECK_ANY_AUTHORITY";
		String[] names = initial_fields.split(",");
		// A HashSet gives constant-time membership checks; the order of the 11 names in the string
		// does not affect the output.
		Set<String> set = new HashSet<String>();
		for (String name : names) {
			set.add(name);
		}
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
			String field = iterator.next();
			if (set.contains(field)) {
				System.out.print("+" + field + ",");
			} else {
				System.out.print("-" + field + ",");
			}
		}
	}

}
