/*
 * Holds the application's settings in one static Properties table: built-in defaults sit
 * underneath, values loaded from config.properties override them, and the static getters and
 * setters read and write that table. Loading happens once, in the static initializer, when the
 * class is first used. A missing or unreadable file only prints a stack trace and leaves the
 * defaults in force. The output directory and log file are then always recomputed from the JVM
 * temp directory, so values for them in the file are replaced. saveProperties writes the table
 * back to the same file.
 */
package com.bradavex.authority_collection;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Configurations {

	private static final String CONFIG_FILE_NAME = "config.properties";
	private static final String PROPERTY_VERSION = "version";
	private static final String PROPERTY_TIMESTAMP = "timeStamp";
	private static final String PROPERTY_EXPIRE = "expire";
	private static final String PROPERTY_INITIAL_FIELDS = "initial_fields";
	private static final String PROPERTY_INITIAL_FETCH_SIZE = "initial_fetch_size";
	private static final String PROPERTY_CHECK_UPDATE_ON_STARTUP = "check_update_on_startup";
	private static final String PROPERTY_INITIAL_FIELDS_DEFAULT = "initial_fields_default";
	private static final String PROPERTY_INITIAL_FETCH_SIZE_DEFAULT = "initial_fetch_size_default";
	private static final String PROPERTY_DISCOVERY_LIBRARIES_INCLUDE = "discovery_libraries_include";
	private static final String PROPERTY_DISCOVERY_LIBRARIES_EXCLUDE = "discovery_libraries_exclude";

	private static final String PROPERTY_OUTPUT_DIR = "output_dir";
	private static final String PROPERTY_LOG_FILE = "log_file";
	private static final String PROPERTY_LANGUAGE = "language";
	private static final String PROPERTY_DEBUG = "debug";

	/**
	 * Lookups fall through to the defaults table given to its constructor, but only entries set
	 * directly on it, by loading or by a setter, are written by store and shown by
	 * printConfigurations.
	 */
	private static Properties properties;

	static {

		// Must run first because it is what assigns properties; every later use of properties
		// below would fail on null without it.
		createDefaultProperties();

		try {

			// Relative name, so the file is resolved against the process working directory.
			try (FileInputStream inputStream = new FileInputStream(CONFIG_FILE_NAME)) {
				properties.load(inputStream);
			}

		} catch (Exception ex) {

			// Any failure, including a missing file, is only printed, and initialization carries
			// on with the defaults.
			ex.printStackTrace();

		}

		// Set after loading so it always wins over config.properties; with a temp dir of /tmp the
		// result is /tmp/bradavex.
		properties.put(PROPERTY_OUTPUT_DIR, System.getProperty("java.io.tmpdir") + "/bradavex");
		// The log file sits inside the output directory, for example
		// <tmpdir>/bradavex/bradavex-log.txt.
		properties.put(PROPERTY_LOG_FILE, properties.get(PROPERTY_OUTPUT_DIR) + "/bradavex-log.txt");

	}

	private static void createDefaultProperties() {

		// Holds built-in values only; getProperty consults it when the main table lacks a key, and
		// store never writes it to disk.
		Properties defaultProperties = new Properties();
		defaultProperties.put(PROPERTY_INITIAL_FETCH_SIZE, "10");
		defaultProperties.put(PROPERTY_INITIAL_FETCH_SIZE_DEFAULT, "100");
		defaultProperties.put(PROPERTY_INITIAL_FIELDS,
				"+AUTHORIZATION_NAME,-CHECK_TIMESTAMP,+SYSTEM_OBJECT_NAME,+SYSTEM_OBJECT_SCHEMA,+SYSTEM_OBJECT_TYPE,-ASP_NAME,-ASP_NUMBER,-OBJECT_NAME,-OBJECT_SCHEMA,-OBJECT_TYPE,-AUTHORIZATION_LIST,+AUTHORITY_CHECK_SUCCESSFUL,+CHECK_ANY_AUTHORITY,-CACHED_AUTHORITY,+REQUIRED_AUTHORITY,+DETAILED_REQUIRED_AUTHORITY,+CURRENT_AUTHORITY,+DETAILED_CURRENT_AUTHORITY,+AUTHORITY_SOURCE,-GROUP_NAME,-MULTIPLE_GROUPS_USED,-ADOPT_AUTHORITY_USED,-MULTIPLE_ADOPTING_PROGRAMS_USED,-ADOPTING_PROGRAM_NAME,-ADOPTING_PROGRAM_SCHEMA,-ADOPTING_PROCEDURE_NAME,-ADOPTING_PROGRAM_TYPE,-ADOPTING_PROGRAM_ASP_NAME,-ADOPTING_PROGRAM_ASP_NUMBER,-ADOPTING_PROGRAM_STATEMENT_NUMBER,-ADOPTING_PROGRAM_OWNER,+CURRENT_ADOPTED_AUTHORITY,-DETAILED_CURRENT_ADOPTED_AUTHORITY,+ADOPTED_AUTHORITY_SOURCE,-MOST_RECENT_PROGRAM_INVOKED,-MOST_RECENT_PROGRAM_SCHEMA,-MOST_RECENT_MODULE,-MOST_RECENT_PROGRAM_PROCEDURE,-MOST_RECENT_PROGRAM_TYPE,-MOST_RECENT_PROGRAM_ASP_NAME,-MOST_RECENT_PROGRAM_ASP_NUMBER,-MOST_RECENT_PROGRAM_STATEMENT_NUMBER,-MOST_RECENT_USER_STATE_PROGRAM_INVOKED,-MOST_RECENT_USER_STATE_PROGRAM_SCHEMA,-MOST_RECENT_USER_STATE_MODULE,-MOST_RECENT_USER_STATE_PROGRAM_PROCEDURE,-MOST_RECENT_USER_STATE_PROGRAM_TYPE,-MOST_RECENT_USER_STATE_PROGRAM_ASP_NAME,-MOST_RECENT_USER_STATE_PROGRAM_ASP_NUMBER,-MOST_RECENT_USER_STATE_PROGRAM_STATEMENT_NUMBER,-JOB_NAME,-JOB_USER,-JOB_NUMBER,-THREAD_ID,-CURUSR,-OBJECT_FILE_ID,-OBJECT_ASP_NAME,-OBJECT_ASP_NUMBER,-PATH_NAME,-PATH_REGION,-PATH_LANGUAGE,-ABSOLUTE_PATH_INDICATOR,-RELATIVE_DIRECTORY_FILE_ID");
		// Keeps a second copy of the field list under its own key, so the built-in list stays
		// readable through getInitialFieldsDefault after setInitialFields overrides the main key.
		defaultProperties.put(PROPERTY_INITIAL_FIELDS_DEFAULT, defaultProperties.get(PROPERTY_INITIAL_FIELDS));
		defaultProperties.put(PROPERTY_LANGUAGE, "en");

		defaultProperties.put(PROPERTY_VERSION, "0.0.1");
		defaultProperties.put(PROPERTY_TIMESTAMP, "UNKNOWN BUILD");

		// The main table starts empty, and every key above is reachable through it as a default.
		properties = new Properties(defaultProperties);
	}

	public static void printConfigurations() {
		// Prints only the main table's own entries, so defaults that were not overridden do not
		// appear.
		System.out.println(properties);
	}

	public static String getOutputDir() {
		return properties.getProperty(PROPERTY_OUTPUT_DIR);
	}

	public static String getLogFile() {
		return properties.getProperty(PROPERTY_LOG_FILE);
	}

	public static String getVersion() {
		return properties.getProperty(PROPERTY_VERSION);
	}

	public static String getTimeStamp() {
		return properties.getProperty(PROPERTY_TIMESTAMP);
	}

	public static String getExpire() {
		// No default exists, so this returns null until setExpire or the loaded file supplies a
		// value.
		return properties.getProperty(PROPERTY_EXPIRE);
	}

	public static void setExpire(String expire) {
		properties.setProperty(PROPERTY_EXPIRE, expire);
	}

	public static String getLanguage() {
		return properties.getProperty(PROPERTY_LANGUAGE);
	}

	public static void setLanguage(String language) {
		properties.setProperty(PROPERTY_LANGUAGE, language);
	}

	public static void saveProperties() throws FileNotFoundException, IOException {
		// Overwrites config.properties in the working directory with the main table only, so
		// defaults are not saved. output_dir and log_file are saved, although the next load
		// replaces them.
		try (FileOutputStream outputStream = new FileOutputStream(CONFIG_FILE_NAME)) {
			properties.store(outputStream, "iSecurity Assessment Settings");
		}
	}

	public static String getCheckUpdateOnStartup() {
		// No default exists, so this returns null unless a value was loaded or set.
		return properties.getProperty(PROPERTY_CHECK_UPDATE_ON_STARTUP);
	}

	public static void setCheckUpdateOnStartup(String check) {
		properties.setProperty(PROPERTY_CHECK_UPDATE_ON_STARTUP, check);
	}

	public static boolean isDebug() {
		// An absent key gives null, which parseBoolean turns into false; only "true", in any
		// letter case, gives true.
		return Boolean.parseBoolean(properties.getProperty(PROPERTY_DEBUG));
	}

	public static String getInitialFields() {

		return properties.getProperty(PROPERTY_INITIAL_FIELDS);

	}

	public static String getInitialFieldsDefault() {

		return properties.getProperty(PROPERTY_INITIAL_FIELDS_DEFAULT);

	}

	public static void setInitialFields(String fields) {

		properties.setProperty(PROPERTY_INITIAL_FIELDS, fields);

	}

	public static String getInitialFetchSize() {

		// Returned as text ("10" by default), so callers must convert it themselves.
		return properties.getProperty(PROPERTY_INITIAL_FETCH_SIZE);

	}

	public static String getInitialFetchSizeDefault() {

		return properties.getProperty(PROPERTY_INITIAL_FETCH_SIZE_DEFAULT);

	}

	public static void setInitialFetchSize(String fetchSize) {

		properties.setProperty(PROPERTY_INITIAL_FETCH_SIZE, fetchSize);

	}

	public static void setLibrariesInclude(String libraries) {

		properties.setProperty(PROPERTY_DISCOVERY_LIBRARIES_INCLUDE, libraries);

	}

	public static void setLibrariesExclude(String libraries) {

		properties.setProperty(PROPERTY_DISCOVERY_LIBRARIES_EXCLUDE, libraries);

	}

	public static String getLibrariesExclude() {

		// Unlike most getters here, a missing value yields the empty string instead of null.
		return properties.getProperty(PROPERTY_DISCOVERY_LIBRARIES_EXCLUDE, "");

	}

	public static String getLibrariesInclude() {

		return properties.getProperty(PROPERTY_DISCOVERY_LIBRARIES_INCLUDE, "");

	}

}
