/*
 * Stores and reads definition records of the table SMZ1DTA/IBIDFN over a single caller-owned JDBC
 * connection. SQL prepared statements handle the ordinary columns and locate a record's relative
 * record number. Record-level access through one SequentialFile then reads or overwrites the raw
 * IBCMD bytes at a fixed offset in that record. Statements and the file are created lazily on
 * first use and reused until close().
 */
package com.bradavex.visualizer.fs;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;

import java.beans.PropertyVetoException;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DefManager {
    private static final String LIB = "SMZ1DTA";
    private static final String FILE = "IBIDFN";
    /**
     * IBCMD occupies 18000 bytes starting at byte 1070 of the raw record contents.
     */
    private static final int IBCMD_POS = 1070;
    private static final int IBCMD_LEN = 18000;
    /**
     * Must be an AS400JDBCConnection, because getSeqFile() casts it to reach the underlying
     * system. It is not closed by close().
     */
    private Connection connection;
    private PreparedStatement psInsert;
    private PreparedStatement psUpdate;
    private PreparedStatement psSelect;
    private SequentialFile seqFile;

    public DefManager(Connection connection) {
        super();
        this.connection = connection;
    }

    public byte[] getBytes(String IBDFN) throws SQLException, IOException, AS400Exception, AS400SecurityException, InterruptedException, PropertyVetoException {
        int rrn = getRRN(IBDFN);
        return getBytes(rrn);
    }

    /**
     * Tries an update keyed by IBDFN first and inserts only when the update did not change exactly
     * one row. On success it patches IBCMD into the stored record by record number. IBCMD must fit
     * within the 18000-byte field, or arraycopy throws; a shorter array leaves the rest of the
     * field's bytes as they were.
     */
    public boolean insert(String IBDFN, String IBFILN, String IBFILL, String IBMBR, String IBKEEP, String IBVIWN, String IBVIWL, String IBTITL, String IBDESC, byte[] IBCMD,
            String IBCMDS, String IBUSER) throws SQLException, IOException, AS400Exception, AS400SecurityException, InterruptedException, PropertyVetoException {
        PreparedStatement ps = getPsUpdate();
        ps.setString(1, IBMBR);
        ps.setString(2, IBKEEP);
        ps.setString(3, IBTITL);
        ps.setString(4, IBDESC);
        ps.setString(5, IBCMDS);
        ps.setString(6, IBUSER);
        ps.setString(7, IBFILN);
        ps.setString(8, IBFILL);
        ps.setString(9, IBVIWN);
        ps.setString(10, IBVIWL);
        ps.setString(11, IBDFN);
        // If IBDFN matched several rows, the update count is not 1, so an insert is attempted as
        // well.
        boolean done = ps.executeUpdate() == 1;
        if (!done) {
            ps = getPsInsert();
            ps.setString(1, IBDFN);
            ps.setString(2, IBFILN);
            ps.setString(3, IBFILL);
            ps.setString(4, IBMBR);
            ps.setString(5, IBKEEP);
            ps.setString(6, IBVIWN);
            ps.setString(7, IBVIWL);
            ps.setString(8, IBTITL);
            ps.setString(9, IBDESC);
            ps.setString(10, IBCMDS);
            ps.setString(11, IBUSER);
            done = ps.executeUpdate() == 1;
        }
        if (done) {
            int rrn = getRRN(IBDFN);
            SequentialFile seqFile = getSeqFile();
            Record record = seqFile.read(rrn);
            byte[] recordContents = record.getContents();
            System.arraycopy(IBCMD, 0, recordContents, IBCMD_POS, IBCMD.length);
            record.setContents(recordContents);
            seqFile.update(record);
        }
        return done;
    }

    /**
     * Releases what was opened lazily, in order: the file, then each prepared statement. The
     * connection stays open for its owner.
     */
    public void close() throws AS400Exception, AS400SecurityException, InterruptedException, IOException, SQLException {
        if (seqFile != null && seqFile.isOpen()) {
            seqFile.close();
        }
        if (psInsert != null) {
            psInsert.close();
        }
        if (psUpdate != null) {
            psUpdate.close();
        }
        if (psSelect != null) {
            psSelect.close();
        }
    }

    /**
     * The first record format of the file description is applied before opening. The opened file
     * is kept for all later reads and updates.
     */
    private SequentialFile getSeqFile() throws AS400Exception, AS400SecurityException, InterruptedException, IOException, PropertyVetoException {
        if (seqFile == null) {
            String path = new QSYSObjectPathName(LIB, FILE, "FILE").getPath();
            AS400 as400 = ((AS400JDBCConnection) connection).getSystem();
            seqFile = new SequentialFile(as400, path);
            AS400FileRecordDescription rdesc = new AS400FileRecordDescription(as400, path);
            RecordFormat[] recordsFormat = rdesc.retrieveRecordFormat();
            seqFile.setRecordFormat(recordsFormat[0]);
            seqFile.open(1, 0, 3);
        }
        return seqFile;
    }

    /**
     * Throws SQLException when no row has this IBDFN; with several matches the first row's number
     * is used.
     */
    private int getRRN(String IBDFN) throws SQLException {
        PreparedStatement ps = getPsSelect();
        ps.setString(1, IBDFN);
        ResultSet rs = null;
        try {
            rs = ps.executeQuery();
            if (!rs.next()) {
                throw new SQLException("Definition not found: " + IBDFN);
            }
            return rs.getInt(1);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    /**
     * Always returns a new array of exactly 18000 bytes copied from the record, whatever was
     * written there.
     */
    private byte[] getBytes(int rrn) throws CharConversionException, UnsupportedEncodingException, AS400Exception, AS400SecurityException, InterruptedException, IOException, PropertyVetoException {
        byte[] contents = getSeqFile().read(rrn).getContents();
        byte[] result = new byte[IBCMD_LEN];
        System.arraycopy(contents, IBCMD_POS, result, 0, IBCMD_LEN);
        return result;
    }

    private PreparedStatement getPsInsert() throws SQLException {
        if (psInsert == null) {
            psInsert = connection.prepareStatement("INSERT INTO " + LIB + '/' + FILE + " (IBDFN,IBFILN,IBFILL,IBMBR,IBKEEP,IBVIWN,IBVIWL,IBTITL,IBDESC,IBCMDS,IBUSER) VALUES(?,?,?,?,?,?,?,?,?,?,?)");
        }
        return psInsert;
    }

    private PreparedStatement getPsUpdate() throws SQLException {
        if (psUpdate == null) {
            psUpdate = connection.prepareStatement("UPDATE " + LIB + '/' + FILE + " SET IBMBR=?,IBKEEP=?,IBTITL=?,IBDESC=?,IBCMDS=?,IBUSER=?,IBFILN=?,IBFILL=?,IBVIWN=?,IBVIWL=? WHERE IBDFN=?");
        }
        return psUpdate;
    }

    private PreparedStatement getPsSelect() throws SQLException {
        if (psSelect == null) {
            psSelect = connection.prepareStatement("SELECT RRN(" + FILE + ") FROM " + LIB + '/' + FILE + " WHERE IBDFN=?");
        }
        return psSelect;
    }
}
