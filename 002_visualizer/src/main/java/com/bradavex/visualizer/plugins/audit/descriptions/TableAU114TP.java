/*
 * Builds a lookup table from audit value codes, each written with a leading asterisk such as *CMD,
 * to English text describing what that code causes to be logged. The table is a plain
 * string-to-string hash map filled entirely in the constructor, so a caller creates an instance
 * and then reads descriptions with get or walks its entries. Nothing is shared between instances:
 * each construction inserts its own 35 entries, and the map stays mutable afterwards.
 */
package com.bradavex.visualizer.plugins.audit.descriptions;

import java.util.HashMap;

/**
 * Extending HashMap gives callers the full map interface. A get for a code not listed, with
 * different case or without the asterisk returns null rather than a fallback description.
 */
public class TableAU114TP extends HashMap<String, String> {

	/**
	 * Every key is inserted exactly once, so no put here overwrites another. Adding a key that
	 * already exists would silently replace the earlier text, because put keeps only the last
	 * value.
	 */
	public TableAU114TP(){
		put("*ALL","All audit types");
		// Long descriptions are split into concatenated literals only for line width. The compiler
		// joins the pieces into one constant string, which is why each piece but the last ends
		// with a space.
		put("*AUTFAIL","Authorization failures: Unsuccessful attempts to " +
			"sign on the system and to access objects are logged. *AUTFAIL " +
			"can be used regularly to monitor users trying to perform " +
			"unauthorized functions on the system. *AUTFAIL can also be used " +
			"to assist with migration to a higher security level and to test resource " +
			"security for a new application.");
		put("*BYENTTYP","Selection by entry type");
		put("*CHANGE","Changes in: LDAP directory, Function registration " +
			"(if QUSRSYS/QUSEXRGOBJ *EXITRG object is audited), Search " +
			"directory, File close due to disconnection, Validation list " +
			"entries, Resource access, Document or Object change.");
		put("*CHGALL","LDAP directory export, Document or Object read, " +
			"Function registration operations (if QUSRSYS/QUSEXRGOBJ *EXITRG " +
			"object is audited).");
		put("*CMD","Commands: The system logs command strings run by a user. " +
			"If a command is run from a CL program that is created with " +
			"LOG(*NO) and ALWRTVSRC(*NO), only the command name and library " +
			"name are logged. *CMD may be used to record the actions of a " +
			"particular user, such as the security officer.");
		put("*CREATE","Creating objects: The system writes a journal entry " +
			"when a new or replacement object is created. *CREATE may be used " +
			"to monitor when programs are created or recompiled.");
		put("*DELETE","Deleting objects: The system writes a journal entry " +
			"when an object is deleted.");
		put("*JOBDTA","Job tasks: Actions that affect a job are logged, such " +
			"as starting or stopping the job, holding, releasing, canceling, " +
			"or changing it. *JOBDTA may be used to monitor who is running " +
			"batch jobs.");
		// Some entries carry only a short label, while others add a colon-separated heading and a
		// usage note. Callers receive the text exactly as stored, so any display must cope with
		// both lengths.
		put("*NETBAS", "Network base functions");
		put("*NETCLU", "Cluster and cluster resource group operations");
		put("*NETCMN","Network Communications Auditing: The violations " +
			"detected by the APPN Filter support are logged to the security " +
			"auditing journal when the Directory search filter and the End " +
			"point filter are audited.");
		put("*NETFAIL", "Network failures");
		put("*NETSCK", "Socket tasks");
		put("*OBJMGT","Object management tasks: Moving an object to a " +
			"different library or renaming it is logged. *OBJMGT may be used " +
			"to detect copying confidential information by moving the object " +
			"to a different library.");
		put("*OFCSRV","Email tasks and changes to the system distribution " +
			"directory.");
		put("*OPTICAL", "Optical functions: All optical functions are " +
			"audited, including functions related to optical files, optical " +
			"directories, optical volumes, and optical cartridges. *OPTICAL " +
			"may be used to detect attempts to create or delete an optical " +
			"directory.");
		put("*PGMADP", "Adopting authority: The system writes a journal entry " +
			"when adopted authority is used to gain access to an object. *PGMADP " +
			"may be used to test where and how a new application uses adopted " +
			"authority.");
		put("*PGMFAIL", "Program failures: The system writes a journal entry " +
			"when a program causes an integrity error. *PGMFAIL may be used to " +
			"assist with migration to a higher security level or to test a new " +
			"application.");
		put("*PRTDTA", "Printing functions: Printing a spooled file, printing " +
			"directly from a program, or sending a spooled file to a remote " +
			"printer is logged. *PRTDTA may be used to detect printing " +
			"confidential information.");
		put("*SAVRST", "Restore operations: *SAVRST may be used to detect " +
			"attempts to restore unauthorized objects.");
		put("*SECCFG","Security configuration");
		put("*SECDIRSRV", "Changes or updates when doing directory service " +
			"functions are audited.");
		put("*SECIPC", "Changes to interprocess communications");
		put("*SECNAS", "Network authentication service actions");
		put("*SECRUN", "Security run time functions");
		put("*SECSCKD", "Socket descriptors");
		put("*SECURITY", "Security tasks: Security-relevant events, such " +
			"as changing a user profile or system value, are logged. *SECURITY " +
			"may be used to keep a record of all security activity.");
		put("*SECVFY", "Use of verification functions");
		put("*SECVLDL", "Changes to validation list objects");
		put("*SERVICE", "Service tasks: The use of service tools, such as " +
			"DMPOBJ (Dump Object) and STRCPYSCN (Start Copy Screen), is " +
			"logged. *SERVICE may be used to detect attempts to circumvent " +
			"security by using service tools.");
		put("*SPLFDTA", "Operations on spooled files: Actions performed on " +
				"spooled files are logged, including creating, copying, and " +
				"sending. *SPLFDTA may be used to detect attempts to print or " +
				"send confidential data.");
		put("*SYSMGT", "System management tasks: The system writes a journal " +
				"entry for system management activities, such as changing a " +
				"reply list or the power on/off schedule. *SYSMGT may be used " +
				"to detect attempts to use system management functions to " +
				"circumvent security controls.");
		// These two entries come after *SYSMGT rather than in alphabetical order. HashMap
		// iteration does not follow insertion order in any case, so callers wanting sorted output
		// must sort the keys themselves.
		put("*ATNEVT","Attention events are logged. Attention events are " +
			"conditions that require further evaluation to determine the " +
			"condition's security significance.");
		put("*CMDCHK","Commands checked before execution. Commands " +
			"may be allowed, changed or rejected.");
	}

}
