/*
 * Lists the objects of one library through the QUSLOBJ API and hands them out one at a time. open
 * creates a uniquely named user space in QTEMP, runs the API as a CL CALL command and copies the
 * whole list into memory. next walks the entries, skipping those whose attribute is not in attrs,
 * and getObject returns the last accepted entry as a map keyed by Column. Call setNameAndTextOnly
 * before open, open before next, and getObject only after next returns true.
 */
package com.bradavex.gdpr;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.DateTimeConverter;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.UserSpace;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;

public class ObjectDataProvider {
	private String name;
	private String type;
	private String[] attrs;
	private String lib;
	private AS400 as400;

	public static enum Column {
		NAME, TEXT, TYPE, SIZE, CREATION_TIME, CREATION_DATE;
	}
	
	/**
	 * true selects format OBJL0200, which reads name, type and text only. false selects OBJL0700,
	 * and next then also reads the size and creation timestamp.
	 */
	private boolean nameAndTextOnly = true;
	private byte[] bs10;
	private byte[] bs50;
	private byte[] bs8;
	private byte[] bs4;
	private AS400Text text10;
	private AS400Text text50;
	private AS400Bin4 bin4;
	private byte[] readData;
	private int dataOffset;

	private int entryLength;
	private int entryCount;
	private int entryIndex;

	private Object object;

	private String userSpaceParam;
	private String formatParam;
	private String objectParam;
	private String typeParam;

	public ObjectDataProvider(AS400 as400, String lib, String name, String type, String[] attrs) {
		this.as400 = as400;
		this.name = name;
		this.type = type;
		this.attrs = attrs;
		this.lib = lib;

		new AS400Text(8, as400);
		text10 = new AS400Text(10, as400);
		text50 = new AS400Text(50, as400);
		bin4 = new AS400Bin4();

		bs4 = new byte[4];
		bs8 = new byte[8];
		bs10 = new byte[10];
		bs50 = new byte[50];
	}

	/**
	 * The generated name is exactly ten characters, so padding it adds nothing. name and lib are
	 * padded to ten each but never truncated, so longer values make the object parameter longer
	 * than 20.
	 */
	public void open() throws Exception {
		String userSpaceName = generateUniqueFileNameForQTEMP();
		userSpaceParam = String.format("%sQTEMP     ", StringUtils.rightPad(userSpaceName, 10));
		if (nameAndTextOnly) {
			formatParam = "OBJL0200";
		} else {
			formatParam = "OBJL0700";
		}
		objectParam = StringUtils.rightPad(name, 10) + StringUtils.rightPad(lib, 10);
		typeParam = StringUtils.rightPad(type, 10);

		UserSpace userSpace = new UserSpace(as400, String.format("/QSYS.LIB/QTEMP.LIB/%s.USRSPC", userSpaceName));
		userSpace.setMustUseProgramCall(true);
		userSpace.create(1, true, " ", (byte) 0, "Created by a Java program", "*USE");
		userSpace.close();

		// Quotes are doubled so the values stay inside the CL string literals
		String cmd = String.format("CALL PGM(QUSLOBJ) PARM('%s' '%s' '%s' '%s')", //
				userSpaceParam, //
				formatParam, //
				objectParam.replace("'", "''"), //
				typeParam.replace("'", "''"));
		// Fails with the joined message texts before any read if the CALL does not complete.
		runCommand(cmd);

		readUserSpace(userSpace);
	}

	/**
	 * dataOffset holds the list's position in the space only until the copy, then is reset to 0
	 * and becomes the cursor into readData. With zero entries the method returns early and leaves
	 * readData null. next never reads it then, because entryIndex already equals entryCount.
	 */
	private void readUserSpace(final UserSpace userSpace) throws AS400SecurityException, ErrorCompletingRequestException,
			InterruptedException, IOException, ObjectDoesNotExistException {
		try {
			// Read header of the userSpace to get the offset and number of entries
			byte data[] = new byte[4];
			int offset = 124;
			int length = 4;
			userSpace.read(data, offset, 0, length);
			AS400Bin4 bin = new AS400Bin4();
			dataOffset = bin.toInt(data);
			length = 4;
			userSpace.read(data, offset + length, 0, length);
			int lenOfData = bin.toInt(data);
			offset += length * 2;
			length = 4;
			userSpace.read(data, offset, 0, length);
			entryCount = bin.toInt(data);
			if (entryCount == 0) { // There are no elements in the space
				return;
			}
			offset += length;
			userSpace.read(data, offset, 0, 4);
			entryLength = bin.toInt(data);

			// Read all list data from the user space.
			readData = new byte[lenOfData];
			offset = dataOffset;
			userSpace.read(readData, offset, 0, lenOfData);
			dataOffset = 0;
		} finally {
			userSpace.close();
		}
	}

	public Object getObject() throws Exception {
		return object;
	}

	/**
	 * The cursor moves by entryLength before the attrs filter, so rejected entries are passed over
	 * too. A null attrs accepts every entry. Otherwise the trimmed attribute must equal one
	 * element exactly.
	 */
	public boolean next() throws Exception {
		String objectName;
		String attr;
		String text;

		while (true) {

		if (entryIndex == entryCount) {
			return false;
		}

		System.arraycopy(readData, dataOffset, bs10, 0, 10);
		objectName = text10.toObject(bs10).toString();

		Map<Column, Object> map = new HashMap<Column, Object>();
		
		// The value at 20 is stored as TYPE. attr is then overwritten by the field at 31, and that
		// value is what attrs is matched against.
		System.arraycopy(readData, dataOffset + 20, bs10, 0, 10);
		attr = text10.toObject(bs10).toString();
		map.put(Column.TYPE, attr);
		
		System.arraycopy(readData, dataOffset + 31, bs10, 0, 10);
		attr = text10.toObject(bs10).toString();
		
		System.arraycopy(readData, dataOffset + 41, bs50, 0, 50);
		text = text50.toObject(bs50).toString();
		
		
		map.put(Column.NAME, objectName.trim());
		map.put(Column.TEXT, text.trim());

		if (!nameAndTextOnly) {
			System.arraycopy(readData, dataOffset + 124, bs8, 0, 8);
			DateTimeConverter converter = new DateTimeConverter(as400);
			// CREATION_DATE and CREATION_TIME both get this same Date, converted from the 8 bytes
			// at 124 as *DTS. The size is the 4-byte integer at 576.
			Date date = converter.convert(bs8, "*DTS");
			System.arraycopy(readData, dataOffset + 576, bs4, 0, 4);
			int size = (Integer) bin4.toObject(bs4);
			map.put(Column.SIZE, size);
			map.put(Column.CREATION_DATE, date);
			map.put(Column.CREATION_TIME, date);
		}

		dataOffset += entryLength;

		if (attrs != null) {
			boolean good = false;
			for (int i = 0; i < attrs.length; i++) {
				if (attrs[i].equals(attr.trim())) {
					good = true;
					break;
				}
			}
			if (!good) {
				entryIndex++;
				// Each rejected entry loops on to the next one until a match or the end.
				continue;
			}
		}

		object = map;

		entryIndex++;
		return true;
		}
	}

	public void setNameAndTextOnly(boolean nameAndTextOnly) {
		this.nameAndTextOnly = nameAndTextOnly;
	}

	/**
	 * Ten characters fill a whole object name. The space is created with replace set, so a
	 * repeated name overwrites instead of failing.
	 */
	private String generateUniqueFileNameForQTEMP() {
		return "J" + RandomStringUtils.randomAlphanumeric(9).toUpperCase(Locale.US);
	}

	/**
	 * On failure, throws an Exception whose message holds each returned message text on its own
	 * line.
	 */
	private void runCommand(final String commandString) throws Exception {
		CommandCall cmd = new CommandCall(as400, commandString);
		if (cmd.run() != true) {
			AS400Message[] msgList = cmd.getMessageList();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < msgList.length; i++) {
				sb.append(msgList[i].getText()).append("\n");
			}
			throw new Exception(sb.toString());
		}
	}
}
