/*
 * Maps six-character codes to short descriptive texts by filling a HashMap in the constructor, so
 * a caller looks up the text for a code with get. A lookup needs the exact key, trailing spaces
 * included, and get returns null for any code not put here.
 */
package com.bradavex.visualizer.plugins.firewall.descriptions;

import java.util.HashMap;

public class TableGSEPNTP extends HashMap<String, String>
{
    /**
     * Each new instance builds its own copy of the table, so a caller that changes its map changes
     * no other instance.
     */
    public TableGSEPNTP()
    {
        super();
        this.put("FILTFR", "Original File Transfer Function");
        this.put("FTPLOG", "FTP Server Logon");
        this.put("FTPSRV", "FTP Server-Incoming Rqst Validation");
        this.put("FTPCLN", "FTP Client-Outgoing Rqst Validation");
        // Codes shorter than six characters are padded with trailing spaces, so get("TFTP  ")
        // finds this text while get("TFTP") returns null; a caller holding a trimmed code must pad
        // it to six characters first.
        this.put("TFTP  ", "TFTP Server Request Validation");
        this.put("REXLOG", "REXEC Server Logon");
        this.put("REXEC ", "REXEC Server Request Validation");
        this.put("RMTSQL", "Original Remote SQL Server");
        this.put("SQL   ", "Database Server - SQL access & Showcase");
        this.put("NDB   ", "Database Server - data base access NDB");
        this.put("NDBE  ", "Database Server - data base access NDBE");
        this.put("RMTSRV", "Remote Command/Program Call");
        this.put("FILSRV", "File Server");
        this.put("TELNET", "Telnet Device Initialization");
        this.put("TELOFF", "Telnet Device Termination");
        this.put("WSG   ", "WSG Server Sign-On Validation");
        this.put("ORDTAQ", "Original Data Queue Server");
        this.put("DTAQ  ", "Data Queue Server");
        this.put("VPRT  ", "Original Virtual Print Server");
        this.put("ORLICM", "Original License Mgmt Server");
        this.put("CSLICM", "Central Server - license mgmt");
        this.put("DDM   ", "DDM request access");
        this.put("DRDA  ", "DRDA Distributed Relational DB access");
        this.put("CSCNVM", "Central Server - conversion map");
        this.put("CSCLNM", "Central Server - client mgmt");
        this.put("NPRENT", "Network Print Server - entry");
        this.put("NPRSPL", "Network Print Server - spool file");
        this.put("MSGSRV", "Original Message Server");
        this.put("SQLENT", "Database Server - entry");
        this.put("OBJINF", "Database Server - object information");
        this.put("CHGUP ", "Change User Profile");
        this.put("CRTUP ", "Create User Profile");
        this.put("DLTUPA", "Delete User Profile - after delete");
        this.put("DLTUPB", "Delete User Profile - before delete");
        this.put("RSTUP ", "Restore User Profile");
        this.put("TCPSGN", "TCP Signon Server");
        this.put("PWRDWN", "Prepower Down System");
        this.put("RMTSGN", "Remote sign-on (Passthrough)");
        this.put("PWDVLD", "Password+++ Dictionary Check");
        // FTPLOG and REXLOG were already put above with the same text; HashMap keeps one entry per
        // key, so these two calls replace the values with equal ones and leave the size unchanged.
        this.put("FTPLOG", "FTP Server Logon");
        this.put("REXLOG", "REXEC Server Logon");
        this.put("DHCPAB", "DHCP Address Binding Notify");
        this.put("DHCPAR", "DHCP Address Release Notify");
        this.put("DHCPRP", "DHCP Request Packet Validation");
        this.put("SIGNON", "Sign-On Completed");
    }
}
