/*
 * Maps short audit entry codes to readable descriptions by filling a HashMap<String, String> with
 * fixed entries when an instance is built. Callers read it like any map: get returns the
 * description for an exact key, or null when the key is absent, and nothing here trims,
 * upper-cases or strips prefix characters first. Each instance repeats every put and stays mutable
 * afterwards, so changes made through one instance do not reach another. A key holds only one
 * value, so when a code is put more than once, the last put in the constructor decides what a
 * lookup returns.
 */
package com.bradavex.visualizer.plugins.audit.descriptions;

import java.util.HashMap;

/**
 * Extending HashMap lets an instance go anywhere a Map<String, String> is expected. Iteration
 * order follows hashing, not the order of the puts below, so code that lists every entry must sort
 * them itself if it needs a stable order.
 */
public class TableAU115TP extends HashMap<String, String> {
	/**
	 * All the work happens here: the map is empty until this constructor has run each put in turn.
	 * Building a new instance repeats the whole sequence, so keeping one instance avoids refilling
	 * the map.
	 */
	public TableAU115TP() {
		// Keys that begin with '@' are separate from the '$' keys further down, even where the
		// rest matches. For example, get("@SA") returns the system status text, while get("$SA")
		// returns the system values display text.
		put("@KA","Job not active");
		put("@PA","Pool not active");
		put("@SA","System status and pool information");
		// The digit in the middle picks the message queue group, so "@4A" gives group 4. Only
		// groups 1 to 9 have entries, so get("@0A") returns null.
		put("@1A","Message queue (Group Id 1)");
		put("@2A","Message queue (Group Id 2)");
		put("@3A","Message queue (Group Id 3)");
		put("@4A","Message queue (Group Id 4)");
		put("@5A","Message queue (Group Id 5)");
		put("@6A","Message queue (Group Id 6)");
		put("@7A","Message queue (Group Id 7)");
		put("@8A","Message queue (Group Id 8)");
		put("@9A","Message queue (Group Id 9)");		
		// Long descriptions are joined from several literals. The space at the end of each piece
		// keeps the words apart, so a piece added without one runs two words together in the
		// result.
		put("IMP","A potential intrusion has been detected. Further evaluation is "
			    + "required to determine if this is an actual intrusion "
			    + "or an expected and permitted action.");
		// The "AF" keys describe authority and access failures. More of them follow with the
		// program violation entries, and AFI and AFO come near the end.
		put("AFA","Attempt made to access an object or "
				+ "perform an operation to which the user was not "
				+ "authorized.");
		put("AFF","ICAPI authorization error");
		put("AFG","ICAPI authentication error");
		put("AFH","Scan exit program action.");
		put("AFJ","Attempt made to submit or schedule a job under a job description "
				+ "which has a user profile specified. The submitter did not "
				+ "have *USE authority to the user profile.");
		put("AFK","User does not have a required Special Authority");
		put("AFN","Profile token not a regenerable profile token");
		put("AFP","Attempt made to use a profile handle that is not valid "
				+ "on the QWTSETP API.");
		put("AFS","Attempt made to sign on without entering a "
				+ "user ID or a password.");
		put("AFT","Not authorized to TCP/IP port");
		put("AFU","A user permission request was not valid.");
		put("AFV","Profile token not valid for generating new profile token");
		put("AFW","Profile token not valid for swap");
		put("AFX","Operation violation");
		put("AFY","Not authorized to the current JUID field during a clear JUID operation");
		put("AFZ","Not authorized to the current JUID field during a set JUID operation");
		// CVE is put again further down with different text. Only the last put remains, so
		// get("CVE") returns "Connection ended normally." rather than this value.
		put("CVE","Connection ended abnormally");
		// Four-character keys such as "DIAF" sit beside three-character ones. Lookups need the
		// full key, so get("DIA") does not find "DIAF" and returns null.
		put("DIAF","Authority failures");
		put("DIPW","Password failures");
		put("DIR","Connection rejected");
		// GRF is put four times with the same text, so the repeats do not change the result. If a
		// different value is wanted, it must go on the last of those puts, or it will be
		// overwritten.
		put("GRF","Function registration operations.");
		put("IPF","Authority failure for an IPC request.");
		// KFP and PWP map to the same sentence. Values need not be unique, so a description cannot
		// be turned back into a single code.
		put("KFP","An incorrect password was entered.");
		put("PWA","APPC bind failure.");
		put("PWC","CHKPWD failure.");
		put("PWD","An incorrect DST user name was entered.");
		put("PWE","An incorrect DST password was entered.");
		put("PWP","An incorrect password was entered.");
		put("PWQ","Attempted signon (user authentication) failed "
				+ "because user profile was disabled.");
		put("PWR","Attempted signon (user authentication) failed "
				+ "because password was expired.");
		put("PWS","SQL decrypt a password that was not valid.");
		put("PWU","User name not valid");
		put("PWX","Service tools user is disabled");
		put("PWY","Service tools user not valid");
		put("PWZ","Service tools password not valid");
		put("VCR","A connection was rejected because of incorrect password.");
		put("VNR","A network logon was rejected because of expired account, "
				+ "incorrect hours, incorrect user id, or incorrect password.");
		put("VOU","Unsuccessful verify of a validation list entry.");
		put("VPP","An incorrect network password was used.");
		// From here the entries describe directory and object changes, and then reads of objects
		// and document library objects.
		put("DIIM","LDAP directory import");
		put("DIZC","Object changes");
		put("GRF","Function registration operations.");
		put("LDK","Search a directory.");
		put("LDL","Link a directory.");
		put("LDU","Unlink a directory.");
		put("VFA","The file was closed because of administrative disconnection.");
		put("VFN","The file was closed because of normal client disconnection.");
		put("VFS","The file was closed because of session disconnection.");
		put("VOA","Add validation list entry.");
		put("VOC","Change validation list entry.");
		put("VOF","Find validation list entry.");
		put("VOR","Remove validation list entry.");
		put("VRF","Resource access failed.");
		put("VRS","Resource access was successful.");
		put("YCC","A document library object was changed.");
		put("ZCC","An object was changed.");
		put("ZCU","Upgrade of open access to an object.");
		put("DIEX","LDAP directory export");
		put("DIZR","Object read");
		put("GRF","Function registration operations.");
		put("YRR","A document library object was read.");
		put("ZRR","An object was read.");
		// The "CD" keys cover commands and statements that were run. CD8 and CD9, for QSH and PASE
		// commands, are added near the end.
		put("CDC","A command was run.");
		put("CDL","An S/36E control language statement was run.");
		put("CDO","An S/36E operator control command was run.");
		put("CDP","An S/36E procedure was run.");
		put("CDS","Command run after command substitution took place.");
		put("CDU","An S/36E utility control statement was run.");
		// Object creation, deletion and pending create or delete outcomes. CON covers only objects
		// created outside the QTEMP library.
		put("CON","Creation of a new object, except creation of objects in QTEMP library.");
		put("COR","Replacement of existing object.");
		put("DICO","Object create");
		put("DIDO","Object delete");
		put("DOA","Object deleted");
		put("DOC","Pending delete committed");
		put("DOD","Pending create rolled back");
		put("DOP","Delete pending");
		put("DOR","Pending delete rolled back");
		// Two digits followed by 'A' name server, sign-on and user profile functions from 01 to
		// 42, and 43A and 44A near the end extend the series. The leading zero is part of the key,
		// so get("1A") returns null while get("01A") matches.
		put("01A","Original File Transfer Function");
		put("02A","FTP Server Logon");
		put("03A","FTP Server-Incoming Rqst Validation");
		put("04A","Database Server - SQL access");
		put("05A","Remote Command/Program Call");
		put("06A","File Server");
		put("07A","DDM request access");
		put("08A","Telnet Device Initialization");
		put("09A","TFTP Server Request Validation");
		put("10A","REXEC Server Logon");
		put("11A","REXEC Server Request Validation");
		put("12A","Original Remote SQL Server");
		put("13A","Database Server - data base access");
		put("14A","WSG Server Sign-On Validation");
		put("15A","Original Data Queue Server");
		put("16A","Data Queue Server");
		put("17A","Original Message Server");
		put("18A","Database Server - entry");
		put("19A","Database Server - object information");
		put("20A","Original Virtual Print Server");
		put("21A","Network Print Server - entry");
		put("22A","Network Print Server - spool file");
		put("23A","Change User Profile");
		put("24A","Create User Profile");
		put("25A","Delete User Profile - after delete");
		put("26A","Delete User Profile - before delete");
		put("27A","Restore User Profile");
		put("28A","Original License Mgmt Server");
		put("29A","Central Server - license mgmt");
		put("30A","Central Server - conversion map");
		put("31A","Central Server - client mgmt");
		put("32A","TCP Signon Server");
		put("33A","Prepower Down System");
		put("34A","Remote sign-on (Passthrough)");
		put("35A","Password Dictionary Check / Validation");
		put("36A","DRDA Distributed Relational DB access");
		put("37A","FTP Client-Outgoing Rqst Validation");
		put("38A","Telnet Device Termination");
		put("39A","DHCP Address Binding Notify");
		put("40A","DHCP Address Release Notify");
		put("41A","DHCP Request Packet Validation");
		put("42A","Sign-On Completed");
		// Codes beginning 97, 98 and 99 describe, in order, screens being locked, screens being
		// released, and screen jobs being ended or held. The final letter tells which cause or
		// password applied.
		put("97E","Screen locked due to timeout by GR-Monitor");
		put("97I","Screen locked due to timeout by GRLOCK command");
		put("98E","Screen released by local password system");
		put("98G","Screen released by group password");
		put("98Q","Screen released by QSECOFR password");
		put("98S","Screen released by OS/400 password");
		put("98U","Screen released by user password");
		put("99B","Screen job ended by break");
		put("99D","Screen job ended by end of delay");
		put("99H","Screen job held");
		put("99L","Screen job ended by user request");
		put("99P","Screen job ended by password retry");
		put("99S","Screen job signed-off");
		put("99V","Screen job varied-off");
		// The "JS" keys describe job events such as submit, change, hold, end and release. JSJ,
		// JSK, JSL and JSV, for job interruption and virtual device changes, are added near the
		// end.
		put("JSA","The ENDJOBABN command was used.");
		put("JSB","A job was submitted.");
		put("JSC","A job was changed.");
		put("JSE","A job was ended.");
		put("JSH","A job was held.");
		put("JSI","A job was disconnected.");
		put("JSM","Modify profile or group profile.");
		put("JSN","The ENDJOB command was used.");
		put("JSP","A program start request was attached to a prestart job.");
		put("JSQ","Query attributes changed.");
		put("JSR","A held job was released.");
		put("JSS","A job was started.");
		put("JST","Modify profile or group profile using a profile token.");
		put("JSU","CHGUSRTRC command.");
		// Signal processing entries, followed by connection, logon and server session start and
		// end events.
		put("SGA","Asynchronous AS/400 signal process.");
		put("SGP","Asynchronous Private Address Space Environment (PASE) signal processed.");
		put("VCE","A connection was ended.");
		put("VCS","A connection was started.");
		put("VNF","Logoff requested.");
		put("VNO","Logon requested.");
		put("VSE","A server session was ended.");
		put("VSS","A server session was started.");
		// Object creation by cluster operations.
		put("CUM","Creation of an object by the cluster control operation.");
		put("CUR","Creation of an object by the Cluster Resource Group "
				+ "(*GRP) management operation.");
		// CVC and CVE are put again further down with the same text. Those later puts are the ones
		// that hold, so an edit to either value belongs on the last put.
		put("CVC","Connection established.");
		put("CVE","Connection ended normally.");
		// "IR" keys describe loading, unloading and copying IP rules. "IS" keys describe the two
		// negotiation phases.
		put("IRL","IP rules have been loaded from from a file.");
		put("IRN","IP rule have been unloaded for an IP Security connection.");
		put("IRP","IP rules have been loaded for and IP Security connection.");
		put("IRR","IP rules have been read and copied to a file.");
		put("IRU","IP rules have been unloaded (removed).");
		put("IS1","Phase 1 negotiation.");
		put("IS2","Phase 2 negotiation.");
		// APPN filter violations, followed by socket, DHCP and mail events under the "SK" keys.
		put("NDA","A violation was detected by the APPN Filter support "
				+ "when the Directory search filter was audited.");
		put("NEA","A violation is detected by the APPN Filter support "
				+ "when the End point filter is audited.");
		put("SKA","Accept");
		put("SKC","Connect");
		put("SKD","DHCP address assigned.");
		put("SKF","Filtered mail");
		put("SKP","Port unavailable.");
		put("SKR","Reject mail");
		put("SKU","DHCP address denied.");
		// Object rename and move, mail log and distribution directory events.
		put("DIOM","Object rename");
		put("OMM","An object was moved to a different library.");
		put("OMR","An object was renamed.");
		put("MLO","A mail log was opened.");
		put("SDS","A change was made to the system distribution directory.");
		// Optical file and volume operations. The first character is the letter O, not the digit
		// zero used in the X0 keys, so get("01C") does not find "O1C".
		put("O1C","Create directory");
		put("O1D","Delete file directory");
		put("O1R","Open file or directory");
		put("O1U","Change or retrieve attributes");
		put("O1X","Release held optical file");
		put("O2B","Backup file or directory");
		put("O2C","Copy file or directory");
		put("O2M","Move file");
		put("O2R","Rename file");
		put("O2S","Save held optical file");
		put("O3A","Change volume attributes");
		put("O3B","Backup volume.");
		put("O3C","Convert backup volume to primary");
		put("O3E","Export");
		put("O3I","Initialize volume");
		put("O3L","Change authorization list");
		put("O3M","Import");
		put("O3N","Rename volume");
		put("O3R","Absolute read");
		// Adopted-authority use and end, then program and storage-protection violations (AFB to
		// AFR) that extend the "AF" group above.
		put("APA","Adopted authority was used during program activation.");
		put("APE","A program that adopts owner authority ended. "
				+ "The end entry is written when the program leaves "
				+ "the program stack. If the same program occurs "
				+ "more than once in the program stack, the end entry "
				+ "is written when the highest(last) occurrence of the program");
		put("APS","A program that adopts owner authority started. "
				+ "The start entry is written the first time adopted "
				+ "authority is used to gain access to an object, "
				+ "not when the program enters the program stack.");
		put("AFB","A program ran a restricted machine interface instruction.");
		put("AFC","A program which failed the restore-time program "
				+ "validation checks was restored. "
				+ "Information about the failure is in the Validation Value "
				+ "Violation Type field of the record.");
		put("AFD","A program accessed an object through an unsupported interface "
				+ "or callable program not listed as a callable API.");
		put("AFE","Hardware storage protection violation.");
		put("AFR","Attempt made to update an object that is defined as read-only. "
				+ "(Enhanced hardware storage protection is logged only at security level 40 and higher)");
		// Printer output outcomes, followed by restore events whose keys start with R.
		put("POD","Printer output was printed directly to a printer.");
		put("POR","Output sent to remote system to print.");
		put("POS","Printer output was spooled and printed.");
		put("ORE","An object was restored that replaces an existing object.");
		put("ORN","A new object was restored to the system.");
		put("RAA","The system changed the authority to an object being restored.");
		put("RJA","A job description that contains a user profile name was restored.");
		put("ROA","The object owner was changed to QDFTOWN during restore operation.");
		put("RPA","A program that adopts owner authority was restored.");
		put("RQA","A *CRQD object with PROFILE(*OWNER) was restored.");
		put("RUA","Authority was restored for a user profile using the RSTAUT command.");
		put("RZA","The primary group for an object was changed during a restore operation.");
		// RZO and RZU carry the same text as ADO and ADU below. Both pairs are kept under their
		// own keys.
		put("RZO","Auditing of an object was changed with CHGOBJAUD command.");
		put("RZU","Auditing for a user was changed with CHGUSRAUD command.");		
		// Audit and attribute changes, then the start of a long run of change events for profiles,
		// authorities and configuration.
		put("ADD","Auditing of a DLO was changed with CHGDLOAUD command.");
		put("ADG","Get user from identity token.");
		put("ADO","Auditing of an object was changed with CHGOBJAUD command.");
		put("ADS","Scan attribute change by CHGATR command or Qp01SetAttr API.");
		put("ADU","Auditing for a user was changed with CHGUSRAUD command.");
		put("AUE","Enterprise Identity Mapping (EIM) configuration change.");
		// The '@' inside "C@" keys is part of the code, and the last character of "C@0" is the
		// digit zero. More C@ profile events appear near the end.
		put("C@A","User profile changed.");		
		put("C@0","User profile \"before\" image.");
		put("CAA","Changes to authorization list or object authority.");
		put("CPA","Create, change, or restore operation of user profile.");
		put("CQA","A *CRQD object was changed.");
		// These are the last puts of CVC and CVE, so they set the final values, "Connection
		// established." and "Connection ended normally."
		put("CVC","Connection established.");
		put("CVE","Connection ended normally.");
		put("CVR","Connection rejected.");
		put("CYA","Access Control function");
		put("CYF","Facility Control function");
		put("CYM","Master Key function");		
		// The "DI" four-character keys here describe directory-server changes and binds, next to
		// the DST entries.
		put("DIAD","Audit change");
		put("DIBN","Successful bind");
		put("DICA","Authority change");
		put("DICP","Password change");
		put("DIOW","Ownership change");
		put("DIPO","Policy change.");
		put("DIUB","Successful unbind");
		put("DSA","Request to reset DST QSECOFR password to system-supplied default.");		
		put("DSC","DST profile changed.");
		put("EVA","Add.");		
		put("EVC","Change.");
		put("EVD","Delete.");
		// Exit program add, remove and replace. GRF repeats here for the last time, so this put
		// fixes its value.
		put("GRA","Exit program added");
		put("GRD","Exit program removed");
		put("GRF","Function registration operations.");
		put("GRR","Exit program replaced");
		// Socket descriptor passing, followed by IPC object changes. IPM and IPZ near the end add
		// shared memory attach and detach.
		put("GSG","A socket descriptor was given to another job. "
				+ "(The GS audit record is created if it is not created for the current job.)");
		put("GSR","Receive descriptor.");
		put("GSU","Unable to use descriptor.");
		put("IPA","The ownership or authority of an IPC (Interprocess Communication) object was changed.");
		put("IPC","Create an IPC object.");
		put("IPD","Delete an IPC object.");
		put("IPG","Get an IPC object.");
		put("JDA","The USER parameter of a job description was changed.");
		put("KFC","Certificate operation.");
		put("KFK","Key ring file operation.");
		put("KFT","Trusted root operation.");
		// Network attribute, ownership, adopt authority and primary group changes. NAT and PAJ
		// near the end add TCP/IP and Java program variants.
		put("NAA","A network attribute was changed.");
		put("OWA","object ownership was changed.");
		put("PAA","A program was changed to adopt owner authority.");
		put("PGA","The primary group for an object was changed.");
		put("PSA","A target user profile was changed during a pass-through session.");
		// The "PS" keys describe profile swaps, identity tokens, profile handles and profile
		// tokens.
		put("PSD","Delegate of identity token successful.");
		put("PSE","An office user ended work on behalf of another user.");
		put("PSG","Get user from identity token successful.");
		put("PSH","A profile handle was generated through the QSYGETPH API.");
		put("PSI","All profile tokens were invalidated.");
		put("PSM","Maximum number of profile tokens have been generated.");
		put("PSP","Profile token generated for user.");
		put("PSR","All profile tokens for a user have been removed.");
		put("PSS","An office user started work on behalf of another user.");
		put("PSV","User profile authenticated.");
		// Subsystem routing, entries under "SO", and system value, service attribute and clock
		// changes. SVD, SVE and SVF near the end extend this group.
		put("SEA","A subsystem routing entry was changed.");
		put("SOA","Add entry.");
		put("SOC","Change entry.");
		put("SOR","Remove entry.");		
		put("SVA","A system value was changed.");
		put("SVB","Service attributes were changed.");
		put("SVC","Change to system clock.");
		put("VAF","The change of the access control list failed.");
		put("VAS","The access control list was changed successfully.");
		put("VAV","Successful verify of a validation list entry.");
		// VAV and VOV share one description. Each key still has its own entry.
		put("VOV","Successful verify of a validation list entry.");
		put("VUG","A group record was changed.");
		put("VUM","User profile global information changed.");
		put("VUU","A user record was changed.");
		// Kerberos and GSS validation results. "X0" keys use the digit zero followed by a letter,
		// while X01 to X09 use two digits, so both forms must be passed exactly as written.
		put("X0A","Decrypt of KRB_AP_PRIV or KRB_AP_SAFE checksum error.");
		put("X0B","Remote IP address mismatch");
		put("X0C","Local IP address mismatch");
		put("X0D","KRB_AP_PRIV or KRB_AP_SAFE timestamp error");
		put("X0E","KRB_AP_PRIV or KRB_AP_SAFE replay error");
		put("X0F","KRB_AP_PRIV KRB_AP_SAFE sequence order error");
		put("X0K","GSS accept - expired credential");
		put("X0L","GSS accept - checksum error");
		put("X0M","GSS accept - channel bindings");
		put("X0N","GSS unwrap or GSS verify expired context");
		put("X0O","GSS unwrap or GSS verify decrypt/decode");
		put("X0P","GSS unwrap or GSS verify checksum error");
		put("X0Q","GSS unwrap or GSS verify sequence error");
		put("X01","Service ticket valid.");
		put("X02","Service principals do not match");
		put("X03","Client principals do not match");
		put("X04","Ticket IP address mismatch");
		put("X05","Decryption of the ticket failed");
		put("X06","Decryption of the authenticator failed");
		put("X07","Realm is not within client and local realms");
		put("X08","Ticket is a replay attempt");
		put("X09","Ticket not yet valid");		
		// Service tool use and server status changes.
		put("STA","A service tool was used.");
		put("VVC","The service status was changed.");
		put("VVE","The server was stopped.");
		put("VVP","The server paused.");
		put("VVR","The server was restarted.");
		put("VVS","The server was started.");		
		// Spooled file events. SFS, SFT and SFV near the end add save, restore and non-security
		// attribute changes.
		put("SFA","A spooled file was read by someone other than the owner.");
		put("SFC","A spooled file was created.");
		put("SFD","A spooled file was deleted.");
		put("SFH","A spooled file was held.");
		put("SFI","An inline file was created.");
		put("SFR","A spooled file was released.");
		put("SFU","A spooled file security relevant attributes were changed.");

		// Keys beginning with '$' describe report displays rather than audit events. Their texts
		// start with "Displays" or name the listed objects.
		put("$AA","Displays the *BASIC content of a user profile." 
		        + "  All parameters as defined in the user profile are displayed.");
		put("$BA","Displays the *OBJOWN objects owned by the user." 
		        + " Object names, object types, and the libraries in "
		        + "which the objects reside. Also indicates if the "
		        + "object is an authority holder.");
		put("$CA","Displays the *OBJPGP total number of objects this "
		        + "user owns, the object names, the object types, and "
		        + "the libraries in which the objects reside. Also "
		        + "indicates if the object is an authority holder.");
		put("$DA","Displays the *OBJAUT names of the objects "
		        + "(except those authorized for public use) to which "
		        + "the user has specific authority, the user's "
		        + " authority for those objects, and the object types.");
		put("$SA","Displays the SYSVAL names and values "
		        + "of the system values.");
		put("$TA","Displays the DSPNETA the network attributes "
		        + "of the system.");
		// Directory configuration and replication entries, then system management changes under
		// the "SM" keys.
		put("DICF","Configuration changes");
		put("DIRM","Replication management.");		
		put("SMB","Backup options were changed using");
		put("SMC","Automatic cleanup options were changed using");
		put("SMD","A DRDA* change was made.");
		put("SMF","An HFS file system was changed.");
		put("SMN","A network file operation was performed.");
		put("SMO","A backup list was changed using");
		put("SMP","The power on/off schedule was changed using");
		put("SMS","The system reply list was changed.");
		put("SMT","The access path recovery times were changed.");
		// The "VL" keys give reasons for account or logon rejection, such as expiry, disabling or
		// invalid workstation.
		put("VLA","The account is expired.");
		put("VLD","The account is disabled.");
		put("VLL","Logon hours were exceeded.");
		put("VLU","Unknown or unavailable.");
		put("VLW","Workstation not valid.");
		// The group member display applies only when the profile being displayed is a group
		// profile.
		put("$GA","Displays the *GRPMBR members of a group. "
		        + "This display is available only if the user profile"
		        + " being displayed is a group profile.");

		// These entries add to prefixes already used above. Where they sit in the constructor
		// makes no difference to lookups, because only the order among repeated puts of one key
		// matters.
		put("AFI","An attempt was made to proceed with a System Java inheritance which was not allowed");
		put("AFO","An attempt was made to access an Optical object with insufficient authority or not supported");
		put("CYK","Services Master Key Function");
		put("DICI","Create instance");
		put("DIDI","Delete instance");
		put("DOI","Environment initialization");
		put("EVI","Initialize.");
		put("SFS","A spooled file was saved.");
		put("SFT","A spooled file was restored.");
		put("SOT","Retrieve entry.");
		// DST password reset, resource monitoring, job interruption, TCP/IP attribute and spooled
		// file entries that complete the groups above.
		put("DSP","Request to change DST QSECOFR password to system-supplied default.");
		put("GRC","Resource monitoring and control operations.");
		put("IPM","Shared memory was attached to an IPC object.");
		put("IPZ","Semaphore closed (for read or write) or memory detached for an IPC object.");
		put("JSJ","The current job is attempting to interrupt another job.");
		put("JSK","The current job is about to be interrupted.");
		put("JSL","The current job interruption has completed.");
		put("JSV","Modification of virtual device using QWSACCDS API program.");
		put("NAT","A TCP/IP attribute was changed.");
		put("O3K","Check volume.");
		put("PAJ","A JAVA program was changed to adopt owner authority.");
		put("SFV","A spooled file non-security relevant attributes were changed.");
		put("SVD","Adjustment to Coordinated Universal Time (UTC).");
		put("SVE","An option was changed.");
		put("SVF","A system-wide journal attribute was changed.");
		put("PAM","An object's user ID or group ID was changed, or the restricted name and unlink mode indicator.");		
		// $JA uses the same wording as $DA but stays a separate key. A lookup returns whichever
		// text belongs to the exact key passed.
		put("$JA","Displays the *OBJAUT names of the objects "
		        + "(except those authorized for public use) to which "
		        + "the user has specific authority, the user's "
		        + "authority for those objects, and the object types.");
		// "$KA" is a different key from "@KA", so both entries stay in the map and neither
		// replaces the other.
		put("$KA","Displays Job Descriptions with Excess Authority "
		        + "(JOBD with associated user profile, that *PUBLIC can "
		        + " use).");
		// More "C@" entries describe the user profile lifecycle: initial load, create, delete,
		// restore, password reset, and changes with or without a password or status change.
		put("C@S","Initial loading of user profile attributes.");
		put("C@D","User profile deleted.");
		put("C@R","User profile restored.");
		put("C@C","User profile created.");
		put("C@F","Password was reset from panel");
		put("C@P","User profile and password changed (changed attr. only).");
		put("C@G","User profile changed: Password, STATUS(*ENABLED) and more.");
		put("C@H","User profile changed: Password, STATUS(*DISABLED) and more.");
		put("C@I","User profile changed: STATUS(*ENABLED) and more. Password was not changed.");
		put("C@J","User profile changed: STATUS(*DISABLED) and more. Password was not changed.");

		// Authorization list reports, for the lists themselves and for the native and IFS objects
		// they secure.
		put("$UA","Authorization Lists");
		put("$VA","Native objects secured by authorization list");
		put("$WA","IFS objects secured by authorization list");


		// A report of objects that adopt the special and private authorities of a user profile.
		put("$QA","Displays the objects that adopt special and private authorities of the specified user profile.");
		
		put("$NA","XXX");
		// Group names and identity-token delegate and get-user results. X1D and X1G mirror PSD and
		// PSG above under different keys.
		put("XDG","Group names.");
		put("X1D","Delegate of identity token was successful.");
		put("X1F","Delegate of identity token failed.");
		put("X1G","Get user from identity token was successful.");
		put("X1U","Get user from identity token failed.");
		// The last two entries of the numbered series, for the password dictionary check and the
		// SSH daemon.
		put("43A","Password Dictionary Check / Check");
		put("44A","SSH Daemon");
		// Statistics displays. Each names the file it reads, AUSTTSP for audit and GSSTTSP for
		// firewall.
		put("$0A","Displays Audit statistics from file AUSTTSP.");
		put("$1A","Displays Firewall statistics from file GSSTTSP.");
		
		// QSH and PASE command entries, then "D@" keys whose last letter says whether a command
		// was allowed, rejected or changed.
		put("CD8","QSH command was run.");
		put("CD9","PASE command was run.");
		put("D@A","Command was allowed.");
		put("D@R","Command was rejected.");
		put("D@C","Command was changed.");

	}
}
