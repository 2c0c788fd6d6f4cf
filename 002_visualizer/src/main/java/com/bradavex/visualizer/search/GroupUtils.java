/*
 * Lists the member profiles of a group profile by calling the QSYRAUTU program through a
 * ProgramCall with nine parameters. After the call, the 16-byte list information gives the entry
 * count and entry length, and the receiver is walked entry by entry, reading a 10-character name
 * from the start of each. main runs this for QSECOFR on a system named by system properties and
 * prints the list.
 */
package com.bradavex.visualizer.search;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;

import java.util.ArrayList;
import java.util.List;

public class GroupUtils
{
	public static void main(String[] args) throws Exception
	{
		// The settings groupUtils.system, groupUtils.user and groupUtils.password name the system.
		AS400 as400 = new AS400(System.getProperty("groupUtils.system", "localhost"),
				System.getProperty("groupUtils.user"), System.getProperty("groupUtils.password"));
		System.out.println(listGroupMembers(as400, "QSECOFR"));
	}

	public static List<String> listGroupMembers(AS400 as400, String user) throws Exception
	{
		ProgramCall pgm = new ProgramCall(as400);
		QSYSObjectPathName pathName = new QSYSObjectPathName("%LIBL%", "QSYRAUTU", "PGM");
		String progName = pathName.getPath();
		ProgramParameter[] parmlist = new ProgramParameter[9];
		// Each text parameter is converted in the system's CCSID and padded with blanks to 512
		// bytes.
		AS400Text strParm = new AS400Text(512, as400);
		AS400Bin4 bin4 = new AS400Bin4();
		parmlist[0] = new ProgramParameter(1000000); // Provide info receiver variable
		parmlist[1] = new ProgramParameter(bin4.toBytes(new Integer(1000000))); // length of receiver variable
		parmlist[2] = new ProgramParameter(16); // list information: entry count and entry length
		parmlist[3] = new ProgramParameter(strParm.toBytes("AUTU0100")); // the output format
		parmlist[4] = new ProgramParameter(strParm.toBytes("*MEMBER")); // selection
		parmlist[5] = new ProgramParameter(strParm.toBytes("*FIRST")); // start from the first entry
		parmlist[6] = new ProgramParameter(strParm.toBytes("1"));
		parmlist[7] = new ProgramParameter(strParm.toBytes(user)); // the group profile
		byte[] zero = new byte[4];
		byte[] zeroB4 = bin4.toBytes(0);
		zero[0] = zeroB4[0]; //0x00
		zero[1] = zeroB4[1]; //0x00
		zero[2] = zeroB4[2]; //0x00
		zero[3] = zeroB4[3]; //0x00
		// Four bytes of binary zero go in, with one byte of output requested.
		parmlist[8] = new ProgramParameter(zero, 1);

		pgm.setProgram(progName, parmlist);
		// run() returns false when the program ends with error messages, and that is turned into
		// an exception naming the group.
		if (!pgm.run())
		{
			throw new Exception("QSYRAUTU failed for group profile " + user);
		}

		byte[] temp = parmlist[2].getOutputData();
		byte[] bits = new byte[4];
		// Bytes 8 to 11 of the list information hold the entry count and bytes 12 to 15 the length
		// of one entry.
		System.arraycopy(temp, 8, bits, 0, 4);
		int numberOfProfiles = bin4.toInt(bits);
		System.arraycopy(temp, 12, bits, 0, 4);
		int entryLenghtForEachProfile = bin4.toInt(bits);

		byte[] listOfGroupMembers = parmlist[0].getOutputData();
		AS400Text text10 = new AS400Text(10, as400);
		int offset = 0;
		List<String> result = new ArrayList<String>();
		for (int i = 0; i < numberOfProfiles; i++)
		{
			byte[] profile = new byte[10];
			// Names sit at multiples of the entry length: with 3 entries of length 16 they are
			// read at offsets 0, 16 and 32, then trimmed of padding.
			System.arraycopy(listOfGroupMembers, offset, profile, 0, 10);
			String UserName = (String) text10.toObject(profile);
			result.add(UserName.trim());
			offset += entryLenghtForEachProfile;
		}
		return result;
	}
}
