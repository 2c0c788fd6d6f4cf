/*
 * Lists the member names of a file in a library through an IBM i list API, using a job-temporary
 * user space as the exchange buffer. listFileMembers creates the user space, calls the program
 * with the space, format, file and selection as parameters, then reads the list header and walks
 * the fixed-size entries. Any message from a failed call becomes the text of the thrown exception;
 * an empty list is returned when no entries come back.
 */
package com.bradavex.jdbc;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.UserSpace;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AS400Util
{
	/**
	 *	Returns the names of file members.
	 */
	public static List listFileMembers(AS400 as400, String lib, String file) throws Exception
	{
		// Returned as-is, possibly empty, when the list header reports zero entries.
		List list = new ArrayList();

		// Saving format MBRL0100.
		UserSpace US = new UserSpace(as400, "/QSYS.LIB/QTEMP.LIB/LIST.USRSPC");
		// Forcing program-call access keeps the space in the same server job that ProgramCall
		// uses, which is what lets a QTEMP object be seen by both.
		US.setMustUseProgramCall(true);
		// Replace is true, so a space left by an earlier call in the same job is overwritten
		// rather than causing a failure.
		US.create(10240, true, " ", (byte)0x00, "Created by a Java program", "*USE");
		US.close();

		ProgramCall pgm = new ProgramCall(as400);
		String commandName = "LIST      QTEMP";
		String formatName = "MBRL0100";
		// The qualified name is the file padded to 10 characters followed by the library; e.g.
		// file "QRPGSRC", lib "MYLIB" gives "QRPGSRC   MYLIB".
		String fileAndLib = StringUtils.rightPad(file, 10, " ") + lib;
		String selection = "*ALL";
		String flag = "0";
		QSYSObjectPathName pathName = new QSYSObjectPathName("%LIBL%", "QUSLMBR", "PGM");

		String progName = pathName.getPath();
		ProgramParameter[] parmlist = new ProgramParameter[5];

		// Every parameter is converted as a 20-character text field, so shorter values such as the
		// format and flag are blank-padded to that length.
		AS400Text strParm = new AS400Text(20, as400);
		parmlist[0] = new ProgramParameter(strParm.toBytes(commandName));
		parmlist[1] = new ProgramParameter(strParm.toBytes(formatName));
		parmlist[2] = new ProgramParameter(strParm.toBytes(fileAndLib));
		parmlist[3] = new ProgramParameter(strParm.toBytes(selection));
		parmlist[4] = new ProgramParameter(strParm.toBytes(flag));

		pgm.setProgram(progName, parmlist);
		if (!pgm.run()) // If ProgramCall returned an error
		{
			AS400Message[] msgList = pgm.getMessageList();
			for (int i = 0; i < msgList.length; i++)
				System.err.println(msgList[i].getText());

			// The first host message becomes the exception text; if none came back, a generic text
			// is used instead.
			String message = msgList.length == 0 || msgList[0] == null ? "Error while running command" :  msgList[0].getText();
			throw new Exception(message);
		}

		// get some information about the list in the user space
		byte[] offset = new byte[4];
		US.read(offset, 124, 0, 4);  // offset 124, length 4 "Offset of records"
		
		AS400Bin4 bin = new AS400Bin4();
		// j is the start of the entry data within the space.
		int j = bin.toInt(offset);

		US.read(offset, 128, 0, 4); // offset 128, length 4 "Size of records"
		// d is used as the total number of bytes read from j.
		int d = bin.toInt(offset);  

		US.read(offset, 132, 0, 4);  // offset 132, length 4 "Number of records"
		int k = bin.toInt(offset); 

		if (k == 0)
		{
			US.close();
			return list;
		}
		
		US.read(offset, 136, 0, 4);  // offset 136, length 4 "Size of each entry"
		// t is the step between entries; entry z begins at byte z*t of the block read.
		int t = bin.toInt(offset);

		// Reading list of files
		AS400Text text10 = new AS400Text(10, as400);
		byte[] readData = new byte[d];
		US.read(readData, j, 0, d);
		US.close();
		// From here j indexes the local copy rather than the space.
		j = 0;

		// Each entry's first 10 bytes are taken as the name; with k=3 and t=10, names come from
		// bytes 0, 10 and 20.
		for (int z = 0; z < k; z++)
		{
			byte[] bs = new byte[10];
			System.arraycopy(readData, j, bs, 0, 10);
			list.add(text10.toObject(bs).toString().trim());
			j += t;
		}
		
		US.close();
		return list;
	}
}
