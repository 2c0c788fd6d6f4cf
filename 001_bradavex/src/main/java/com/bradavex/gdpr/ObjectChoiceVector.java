/*
 * Lists every library on an IBM i system. buildList creates user space LIST in QTEMP, calls the
 * QUSLOBJ list API for *ALL objects of type *LIB in QSYS, then reads the space's header and
 * entries into three-element rows. Alongside the rows it keeps a parallel vector of trimmed names,
 * so an index from getIndexOfKeyName is also that row's index. Every failure is rethrown as an
 * unchecked Error carrying only the message.
 */
package com.bradavex.gdpr;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.UserSpace;
import com.bradavex.utilities.object_extractor.OBJECT_Filter;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class ObjectChoiceVector {
	public static final int LIB_INFO_LIBRARY = 0;
	public static final int LIB_INFO_ATTRIBUTE = 1;
	public static final int LIB_INFO_TEXT = 2;

	private AS400 as400;
	private Vector vector;
	private Vector vectorNames;

	public ObjectChoiceVector(AS400 as400, String lib, OBJECT_Filter filter) {
		this.as400 = as400;
	}

	public String[] getColumns() {
		String[] columns = new String[2];
		columns[0] = "Name";
		columns[1] = "Text";
		return columns;
	}

	/**
	 * Each call replaces both vectors. The user space is created with replace set, so a LIST left
	 * in QTEMP by an earlier call is overwritten.
	 */
	public Vector buildList() {
		vector = new Vector();
		vectorNames = new Vector();
		// Create the user space
		UserSpace userSpace = new UserSpace(as400, "/QSYS.LIB/QTEMP.LIB/LIST.USRSPC");
		userSpace.setMustUseProgramCall(true);

		try {
			userSpace.create(1, true, " ", (byte) (0x00), "Created by a Java program", "*USE");
			userSpace.close();
		} catch (Exception err) {
			err.printStackTrace();
			throw new Error(err.getMessage());
		}

		ProgramCall pgm = new ProgramCall(as400);

		String userSpaceParm = "LIST      QTEMP     ";
		String formatParam = "OBJL0200";
		String objectParam = "*ALL      QSYS";
		String typeParam = StringUtils.rightPad("*LIB", 10);

		try {
			String progName = "/QSYS.LIB/QUSLOBJ.PGM";

			ProgramParameter[] parmlist;
			parmlist = new ProgramParameter[4];

			// Every parameter is converted as 30 bytes of text, with shorter strings padded with
			// blanks. The user space parameter is LIST then QTEMP, each padded to 10 characters.
			AS400Text strParm = new AS400Text(30, as400);
			// No break targets these labels; each block only groups one parameter.
			user_space:
			{
				parmlist[0] = new ProgramParameter(strParm.toBytes(userSpaceParm));
			}
			format:
			{
				parmlist[1] = new ProgramParameter(strParm.toBytes(formatParam));
			}
			object:
			{
				parmlist[2] = new ProgramParameter(strParm.toBytes(objectParam));
			}
			type:
			{
				parmlist[3] = new ProgramParameter(strParm.toBytes(typeParam));
			}
			// Set program name and parameter list
			pgm.setProgram(progName, parmlist);

			// Call the list objects API
			if (pgm.run() != true) {
				// Report failure
				AS400Message[] messagelist = pgm.getMessageList();
				for (int i = 0; i < messagelist.length; i++) {
					// Show each message
					System.err.println(messagelist[i]);
				}
				throw new Error(messagelist[0].toString());
			}

			// Read header of the userSpace to get the offset and number of entries
			byte data[] = new byte[4];
			int offset = 0;
			int length = 0;
			offset = 124;
			length = 4;
			userSpace.read(data, offset, 0, length);
			int hdrOffSet = (new AS400Bin4()).toInt(data);
			length = 4;
			userSpace.read(data, offset + length, 0, length);
			int lenOfData = (new AS400Bin4()).toInt(data);
			offset += length * 2;
			length = 4;
			userSpace.read(data, offset, 0, length);
			int numOfEntries = (new AS400Bin4()).toInt(data);
			offset += length;
			userSpace.read(data, offset, 0, 4);
			int sizeOfEntry = (new AS400Bin4()).toInt(data);

			if (numOfEntries == 0) { // There are no elements in the space
				userSpace.close();
				return vector;
			}

			// Read all list data from the user space.
			AS400Text t10_obj = new AS400Text(10, as400);
			AS400Text t10_type = new AS400Text(10, as400);
			AS400Text t50_txt = new AS400Text(50, as400);

			byte[] listData = new byte[lenOfData];
			offset = hdrOffSet;
			userSpace.read(listData, offset, 0, lenOfData);
			userSpace.close();

			offset = 0;
			byte[] sObj = new byte[10];
			byte[] sAtr = new byte[10];
			byte[] sOtt = new byte[50];
			String object;
			String atr;
			String objectTxt;

			// The name sits at byte 0, the attribute at 31 and the text at 41 of each entry. The
			// stride to the next entry comes from sizeOfEntry in the header, not from a constant.
			for (int i = 0; i < numOfEntries; i++) { // For each of the entries
				System.arraycopy(listData, offset, sObj, 0, 10);
				object = t10_obj.toObject(sObj).toString();
				System.arraycopy(listData, offset + 31, sAtr, 0, 10);
				atr = t10_type.toObject(sAtr).toString();
				System.arraycopy(listData, offset + 41, sOtt, 0, 50);
				objectTxt = t50_txt.toObject(sOtt).toString();

				offset += sizeOfEntry;

				vector.add(buildRow(atr, object, objectTxt));
				vectorNames.add(object.trim());
			}
		} // try
		catch (Exception e) {
			e.printStackTrace();
			throw new Error(e.getMessage());
		}

		return vector;
	}

	/**
	 * Vector.add by index on an empty Vector only works in the order 0, 1, 2. Reordering the
	 * constants or the adds throws ArrayIndexOutOfBoundsException.
	 */
	private Vector buildRow(String atr, String object, String objectTxt) {
		Vector v = new Vector();
		v.add(LIB_INFO_LIBRARY, object.trim());
		v.add(LIB_INFO_ATTRIBUTE, atr.trim());
		v.add(LIB_INFO_TEXT, objectTxt.trim());
		return v;
	}

	/**
	 * Matches exactly and case-sensitively against trimmed names. Returns -1 both before buildList
	 * and when the name is absent.
	 */
	public int getIndexOfKeyName(String nam) {
		if (vector != null) {
			return vectorNames.indexOf(nam);
		}
		return -1;
	}

	public Vector getVectorNames() {
		return vectorNames;
	}

}
