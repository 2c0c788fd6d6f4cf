package com.bradavex.advisor;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUtilsAdv {
	/**
	 * Lists the system's shares through the Open List of Server Information API (QZLSOLST, format
	 * ZLSL0100).
	 * @return one row a share, keyed by the Strings.QZLSOLST_* names
	 */
	public static List<Map> buildQZLSOLST(AS400 as400) throws Exception {
		List<Map> list = new ArrayList<Map>();
		ProgramCall pgm = new ProgramCall(as400);
		AS400Bin4 bin4 = new AS400Bin4();

		// receiver, its length, list information, format, server name, information qualifier and an
		// error code of 0 bytes provided, so that a failure comes back as a message
		ProgramParameter[] parmlist = new ProgramParameter[7];
		parmlist[0] = new ProgramParameter(100000);
		parmlist[1] = new ProgramParameter(bin4.toBytes(new Integer(100000)));
		parmlist[2] = new ProgramParameter(80);
		parmlist[3] = new ProgramParameter(new AS400Text(8, as400).toBytes("ZLSL0100"));
		parmlist[4] = new ProgramParameter(new AS400Text(15, as400).toBytes(""));
		parmlist[5] = new ProgramParameter(new AS400Text(15, as400).toBytes("*ALL"));
		parmlist[6] = new ProgramParameter(bin4.toBytes(new Integer(0)));
		pgm.setProgram("/QSYS.LIB/QZLSOLST.PGM", parmlist);
		if (!pgm.run())
			throw new Exception(pgm.getMessageList()[0].toString());

		// List information: the records returned at 4 and the length of each at 12.
		byte[] receiverVar = parmlist[0].getOutputData();
		byte[] listInfo = parmlist[2].getOutputData();
		int records = bin4.toInt(listInfo, 4);
		int length = bin4.toInt(listInfo, 12);
		// ZLSL0100: share name CHAR(12), device type, permissions, maximum users, current users and
		// spooled file type BINARY(4) each, output queue and library CHAR(20), print driver type
		// CHAR(50), text CHAR(50), reserved CHAR(2), length of the path name at 154, the path at 158.
		for (int i = 0, offset = 0; i < records; i++, offset += length) {
			Map row = new HashMap();
			row.put(Strings.QZLSOLST_SHARE_NAME, ((String) new AS400Text(12, as400).toObject(receiverVar, offset)).trim());
			row.put(Strings.QZLSOLST_DEVICE_TYPE, bin4.toObject(receiverVar, offset + 12));
			row.put(Strings.QZLSOLST_PERMISSIONS, bin4.toObject(receiverVar, offset + 16));
			row.put(Strings.QZLSOLST_MAXIMUM_USERS, bin4.toObject(receiverVar, offset + 20));
			row.put(Strings.QZLSOLST_CURRENT_USERS, bin4.toObject(receiverVar, offset + 24));
			row.put(Strings.QZLSOLST_SPOOLED_FILE_TYPE, bin4.toObject(receiverVar, offset + 28));
			row.put(Strings.QZLSOLST_QUALIFIED_OUTPUT_QUEUE, ((String) new AS400Text(20, as400).toObject(receiverVar, offset + 32)).trim());
			row.put(Strings.QZLSOLST_PRINT_DRIVER_TYPE, ((String) new AS400Text(50, as400).toObject(receiverVar, offset + 52)).trim());
			row.put(Strings.QZLSOLST_TEXT_DESCRIPTION, ((String) new AS400Text(50, as400).toObject(receiverVar, offset + 102)).trim());
			int pathLength = bin4.toInt(receiverVar, offset + 154);
			row.put(Strings.QZLSOLST_PATH_NAME, pathLength > 0 ? new AS400Text(pathLength, as400).toObject(receiverVar, offset + 158) : "");
			list.add(row);
		}
		return list;
	}
}
