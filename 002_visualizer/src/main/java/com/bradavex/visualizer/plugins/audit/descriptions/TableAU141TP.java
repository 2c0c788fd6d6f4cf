/*
 * Holds a fixed lookup table from short audit codes to English descriptions, filled once per
 * instance by the constructor. Keys are two-character strings: letter pairs, pairs built with $, @
 * or #, and two-digit numbers. Lookups go through the inherited HashMap get, so a code with no
 * entry yields null and the caller has to supply its own fallback. There are no other methods or
 * state, and because it is a plain HashMap subclass, each new instance is a separate, mutable
 * copy.
 */
package com.bradavex.visualizer.plugins.audit.descriptions;

import java.util.HashMap;

/**
 * Extends HashMap rather than wrapping it, so every Map method works on it directly. Insertion
 * order is not kept, so iterating the entries gives no particular order, whatever order the put
 * calls appear in.
 */
public class TableAU141TP extends HashMap<String, String> {
    
    public TableAU141TP() {
        super();
        // Codes beginning with $ name categories of profile, object and system information. A
        // later group further down adds more $ codes; none of them repeats a key from this block,
        // so no entry replaces another.
        put("$A","User profile information");
        put("$B","Objects that are owned by a user");
        put("$C","Objects that a user is their primary group");
        put("$D","Objects for which a user has specific authority");
        put("$J","Object authority");
        put("$S","System values");
        put("$T","Network attributes");
        // Codes beginning with @ cover job, pool and system status. They are followed by ten
        // message-queue entries whose second character is the group id 0 to 9, so "@3" maps to
        // "Message queue (Group Id 3)".
        put("@J","Active job information");
        put("@K","Job not active");
        put("@P","Pool not active");
        put("@S","System status and pool information");
        put("@0","Message queue (Group Id 0)");
        put("@1","Message queue (Group Id 1)");
        put("@2","Message queue (Group Id 2)");
        put("@3","Message queue (Group Id 3)");
        put("@4","Message queue (Group Id 4)");
        put("@5","Message queue (Group Id 5)");
        put("@6","Message queue (Group Id 6)");
        put("@7","Message queue (Group Id 7)");
        put("@8","Message queue (Group Id 8)");
        put("@9","Message queue (Group Id 9)");
        // These two keys pair a letter with a symbol and describe selections over all journal
        // entry types rather than one type.
        put("A$","All types of QAUDJRN containing Library & Object");
        put("A#","All types of QAUDJRN");
        // Each letter-pair code from here to ZR names one kind of audited event. Keys are
        // case-sensitive, so a lookup with "ad" finds nothing.
        put("AD","Auditing changes");
        put("AF","Authority failure");
        put("AP","Obtaining adopted authority");
        put("AU","Attribute change");
        put("C@","User profile changed (After & Before full images)");
        put("CA","Authority changes");
        put("CD","Command string audit");
        put("CO","Create object");
        put("CP","User profile changed, created, or restored");
        put("CQ","Change of *CRQD object");
        put("CU","Cluster operations");
        put("CV","Connection verification");
        put("CY","Cryptographic configuration");
        put("DI","Directory services");
        put("DO","Delete object");
        put("DS","DST security password reset");
        put("EV","System environment variables");
        put("GR","Generic record");
        put("GS","Socket description was given to another job");
        put("IM","Intrusion monitor");
        put("IP","Interprocess communication");
        put("IR","IP rules actions");
        put("IS","Internet security management");
        put("JD","Change to user parameter of a job description");
        put("JS","Actions that affect jobs");
        put("KF","Key ring file");
        put("LD","Link, unlink, or look up directory entry");
        put("ML","Office services mail actions");
        put("NA","Network attribute changed");
        put("ND","APPN directory search filter violation");
        put("NE","APPN end point filter violation");
        put("OM","Object move or rename");
        put("OR","Object restore");
        put("OW","Object ownership changed");
        put("O1","Optical access: Single file or directory");
        put("O2","Optical access: Dual file or directory");
        put("O3","Optical access: Volume");
        put("PA","Program changed to adopt authority");
        put("PG","Change of an object's primary group");
        put("PO","Printed output");
        put("PS","Profile swap");
        put("PW","Invalid password");
        put("RA","Authority change during restore");
        put("RJ","Restoring job description with profile specific");
        put("RO","Change of object owner during restore");
        put("RP","Restoring adopted authority program");
        put("RQ","Restoring a *CRQD object");
        put("RU","Restoring user profile authority");
        put("RZ","Changing a primary group during restore");
        put("SD","Changes to system distribution directory");
        put("SE","Subsystem routing entry changed");
        put("SF","Actions to spooled files");
        put("SG","Asynchronous Signals");
        put("SK","Secure sockets connections");
        put("SM","System management changes");
        put("SO","Server security user information actions");
        put("ST","Use of service tools");
        put("SV","System value changed");
        put("VA","Changing an access control list");
        put("VC","Starting or ending a connection");
        put("VF","Closing server files");
        put("VL","Account limit exceeded");
        put("VN","Logging on and off the network");
        put("VO","Validation list actions");
        put("VP","Network password error");
        put("VR","Network resource access");
        put("VS","Starting or ending a server session");
        put("VU","Changing a network profile");
        put("VV","Changing service status");
        put("X0","Network Authentication");
        put("YC","DLO object accessed (change)");
        put("YR","DLO object accessed (read)");
        put("ZC","Object accessed (change)");
        put("ZM","SOM method access");
        put("ZR","Object accessed (read)");
        // "00" is a single entry whose text mentions the range 00-99. Only the numbers actually
        // put here have keys, so a lookup such as "50" returns null rather than falling back to
        // this entry.
        put("00","Generic entry type (00-99)");
        // For the numeric codes the value starts with a star-prefixed token, then a space, then
        // the readable text, so a caller that wants only one part must split the string itself.
        put("01","*FILTFR Original File Transfer Function");
        put("02","*FTPLOG FTP Server Logon");
        put("03","*FTPSRV FTP Server-Incoming Rqst Validation");
        put("04","*SQL Database Server - SQL access");
        put("05","*RMTSRV Remote Command/Program Call");
        put("06","*FILSRV File Server");
        put("07","*DDM DDM request access");
        put("08","*TELNET Telnet Device Initialization");
        put("09","*TFTP TFTP Server Request Validation");
        put("10","*REXLOG REXEC Server Logon");
        put("11","*REXEC REXEC Server Request Validation");
        put("12","*RMTSQL Original Remote SQL Server");
        put("13","*NDB Database Server - data base access");
        put("14","*WSG WSG Server Sign-On Validation");
        put("15","*ORDTAQ Original Data Queue Server");
        put("16","*DTAQ Data Queue Server");
        put("17","*MSGSRV Original Message Server");
        put("18","*SQLENT Database Server - entry");
        put("19","*OBJINF Database Server - object information");
        put("20","*VPRT Original Virtual Print Server");
        put("21","*NPRENT Network Print Server - entry");
        put("22","*NPRSPL Network Print Server - spool file");
        put("23","*CHGUP Change User Profile");
        put("24","*CRTUP Create User Profile");
        put("25","*DLTUPA Delete User Profile - after delete");
        put("26","*DLTUPB Delete User Profile - before delete");
        put("27","*RSTUP Restore User Profile");
        put("28","*ORLICM Original License Mgmt Server");
        put("29","*CSLICM Central Server - license mgmt");
        put("30","*CSCNVM Central Server - conversion map");
        put("31","*CSCLNM Central Server - client mgmt");
        put("32","*TCPSGN TCP Signon Server");
        put("33","*PWRDWN Prepower Down System");
        put("34","*RMTSGN Remote sign-on (Passthrough)");
        put("35","*PWDVLD Password Dictionary Check / Validation");
        put("36","*DRDA DRDA Distributed Relational DB access");
        put("37","*FTPCLN FTP Client-Outgoing Rqst Validation");
        put("38","*TELOFF Telnet Device Termination");
        put("39","*DHCPAB DHCP Address Binding Notify");
        put("40","*DHCPAR DHCP Address Release Notify");
        put("41","*DHCPRP DHCP Request Packet Validation");
        put("42","*SIGNON Sign-On completed");
        // The numbering jumps from 42 to 97 here; 97 to 99 are the only numeric codes above 44 in
        // the table.
        put("97","*SCRLCK Screen locked due to timeout");
        put("98","*SCRRLS Screen released");
        put("99","*SCREND Screen jobs ended as timeout passed");
        // More $ codes follow out of alphabetical order. This does not affect lookups, because the
        // HashMap places keys by hash, not by insertion position.
        put("$G","Group profile and their users");
        put("$K","Job descriptions with excess authority");
        put("$I","Object description");
        put("$L","Libraries description");
        put("$E","Job schedule entries");
        put("$M","User profile activation schedule");
        put("$N","User profile expiration schedule");
        put("$Q","Programs that adopt authorities");
        put("$U","Authorization Lists");
        put("$V","Native objects secured by authorization list");
        put("$W","IFS objects secured by authorization list");
        put("$P","Users with default password (Repair by ANZDFTPWD)");
        put("X1","Identity token");
        put("XD","Directory server extension");
        // "44" is put before "43"; both are new keys, so the order has no effect on the result.
        put("44","*SSHD SSH Daemon");
        put("43","*PWDCHK Password Dictionary Check / Check");
        // Digit codes after $ are distinct strings from the plain numeric keys, so "$0" and "00"
        // map to different descriptions.
        put("$0","Audit Statistics processing");
        put("$1","Firewall Statistics processing");
        // These last two keys put the @ symbol second, unlike the @ codes above where it comes
        // first. As a result, "D@" and "@D" are different lookups and only "D@" has an entry.
        put("D@","Command run");
        put("P@","Password Reset");
    }
}
