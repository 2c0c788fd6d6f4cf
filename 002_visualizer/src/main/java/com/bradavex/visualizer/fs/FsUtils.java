/*
 * Turns binary selection lists and column-definition lists from an IBM i system into SQL text and
 * CL command parameters, and wraps a few system calls made through JDBC and program calls.
 * parseWhere and whereToCommandString read the same layout: a 2-byte entry count at offset 0, a
 * table of 2-byte displacements after it, and one fixed-layout entry at each displacement. The SQL
 * variant maps comparison codes to operators, while the command variant keeps the codes as read.
 * parseDimensions turns column entries into maps keyed by FS.Dimension, which
 * createExpressionString, createFieldsString and dimensionsToCommandString render in different
 * syntaxes. The remaining helpers run CL commands, read object descriptions and record format
 * names, and copy result rows into arrays.
 */
package com.bradavex.visualizer.fs;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Bin2;
import com.ibm.as400.access.AS400Bin4;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.UserSpace;
import com.bradavex.visualizer.jdbc.JdbcUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class FsUtils {
	
	/**
	 * Maps the 6-byte comparison codes to SQL operators. LIST, NLIST, START and NSTART map to
	 * themselves and are expanded later by the private parseWhere. A code missing from the map
	 * gives null, which is then formatted as the text "null".
	 */
	private static Map<String, String> mapComparisons = new HashMap<>();
	
	static {
		mapComparisons.put("EQ", "=");
		mapComparisons.put("NE", "<>");
		mapComparisons.put("GT", ">");
		mapComparisons.put("LT", "<");
		mapComparisons.put("GE", ">=");
		mapComparisons.put("LE", "<=");
		mapComparisons.put("LIST", "LIST");
		mapComparisons.put("NLIST", "NLIST");
		mapComparisons.put("LIKE", "LIKE");
		mapComparisons.put("NLIKE", "NOT LIKE");
		mapComparisons.put("START", "START");
		mapComparisons.put("NSTART", "NSTART");
		
	}
	
	/**
	 * Entry i's displacement sits at offset 2+2i, so with a count of 2 the displacements are read
	 * from bytes 2-3 and 4-5. Returns "" when the count is zero or the first entry is ALL.
	 * mapNameType decides per field whether values are written bare or quoted.
	 */
	public static String parseWhere(byte[] data, AS400 as400, Map<String, Integer>mapNameType) {
		AS400Bin2 bin2 = new AS400Bin2();
		byte[] bs = new byte[2];
		System.arraycopy(data, 0, bs, 0, bs.length);
		int numberOfLists = bin2.toShort(bs);
		if(numberOfLists == 0) return "";
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<numberOfLists;i++) {
			System.arraycopy(data,(i*2)+2, bs, 0, bs.length);
			int displacement = bin2.toShort(bs);
			String expression = parseWhere(data,displacement,as400, mapNameType);
			if(i==0) { //Discard relationship operand on first list
				if("ALL".equals(expression)) return ""; //there is no WHERE clause.
					
				// The lazy pattern removes everything up to and including the first space, so "AND
				// CUSNO = 5" becomes "CUSNO = 5".
				expression = expression.replaceFirst(".*? ","").trim();
			}
			sb.append(String.format(" %s", expression));
		}
		
		
		return String.format("WHERE %s", sb.toString());
	}
	
	/**
	 * Fields are read relative to displacement+2: relation (3 bytes), field name (10), comparison
	 * code (6) at +13, data length (2) at +19, literal at +21, packed start position at +53 and
	 * packed length at +56. Each text buffer is 32 bytes so the converter always reads a full 32
	 * bytes, and the unused tail stays zero before trim.
	 */
	private static String parseWhere(byte[] data, int displacement, AS400 as400, Map<String, Integer>mapNameType) {
		
		AS400Text text32 = new AS400Text(32,as400);
		AS400Bin2 bin2 = new AS400Bin2();
		AS400PackedDecimal packedDecimal = null;
		
		byte[] bs = new byte[32];
		System.arraycopy(data, displacement+2, bs, 0, 3); //Relational operator
		String relation = ((String)text32.toObject(bs)).trim();
		if("ALL".equals(relation)) return "ALL";
		
		// IF is rewritten as AND so a later entry joins the clause with AND, while the first
		// entry's relation is stripped by the caller anyway.
		if("IF".equals(relation)) relation = "AND";
	
		bs = new byte[32];
		System.arraycopy(data, displacement+2+3, bs, 0, 10); //Field name
		String field = ((String)text32.toObject(bs)).trim();
		
		bs = new byte[32];
		System.arraycopy(data, displacement+2+13, bs, 0, 6); //Comparison
		String comparison = ((String)text32.toObject(bs)).trim();
		comparison = mapComparisons.get(comparison);

		System.arraycopy(data, displacement+2+19, bs, 0, 32); //Length of valid data
		// toShort reads only the first two bytes of the buffer, which hold the length.
		int fieldLength = bin2.toShort(bs);

		bs = new byte[32];
		// A length above 32 overruns the 32-byte buffer, so arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(data, displacement+2+21, bs, 0, fieldLength); //Literal value
		String value = ((String)text32.toObject(bs)).trim();
		
		// A packed decimal of 5 digits and scale 0 takes 3 bytes, which matches both 3-byte copies
		// below.
		packedDecimal = new AS400PackedDecimal(5,0);
		bs = new byte[3];
		System.arraycopy(data, displacement+2+53, bs, 0, 3); //Start position
		int startPosition = (int)packedDecimal.toDouble(bs);
	
		bs = new byte[3];
		System.arraycopy(data, displacement+2+56, bs, 0, 3); //Length
		int length = (int)packedDecimal.toDouble(bs);
		
		//Numeric fields are compared without quotes or substrings.
		if(JdbcUtils.isNumeric(mapNameType.get(field))) {
			// Numeric values are written without quotes. For LIST, parseList with numeric=true
			// turns "1 2 3" into "IN (1,2,3)".
			if("START".equals(comparison)) return String.format("%s %s LIKE %s",relation,field,value);
			if("NSTART".equals(comparison)) return String.format("%s %s NOT LIKE %s",relation,field,value);
			if("LIST".equals(comparison)) return String.format("%s %s IN (%s)",relation,field, parseList(value,true));
			if("NLIST".equals(comparison)) return String.format("%s %s NOT IN (%s)",relation,field, parseList(value,true));
			
			return String.format("%s %s %s %s",relation,  field, comparison,value);
		} else {
			// Doubling single quotes keeps the literal inside its SQL quotes: O'NEIL becomes
			// 'O''NEIL'.
			value = value.replace("'", "''");
			// Start 1 with length 0 compares the whole field. Otherwise SUBSTR is used: start 3,
			// length 2, EQ and AB give "AND SUBSTR(CODE,3,2) = 'AB'".
			if(startPosition == 1 && length == 0) {
				// %% in the format is a literal percent sign, so START with AB yields LIKE 'AB%'.
				if("START".equals(comparison)) return String.format("%s %s LIKE '%s%%'",relation,field,value);
				if("NSTART".equals(comparison)) return String.format("%s %s NOT LIKE '%s%%'",relation,field,value);
				if("LIST".equals(comparison)) return String.format("%s %s IN (%s)",relation,field, parseList(value,false));
				if("NLIST".equals(comparison)) return String.format("%s %s NOT IN (%s)",relation,field, parseList(value,false));
				
				return String.format("%s %s %s '%s'",relation,  field, comparison,value);
			} else {
				if("START".equals(comparison)) return String.format("%s SUBSTR(%s,%d,%d) LIKE '%s%%'",
						relation,field,startPosition,length,value);
				if("NSTART".equals(comparison)) return String.format("%s SUBSTR(%s,%d,%d) NOT LIKE '%s%%'",
						relation,field,startPosition,length,value);
				if("LIST".equals(comparison)) return String.format("%s SUBSTR(%s,%d,%d) IN (%s)",
						relation,field,startPosition,length, parseList(value,false));
				if("NLIST".equals(comparison)) return String.format("%s SUBSTR(%s,%d,%d) NOT IN (%s)",
						relation,field,startPosition,length, parseList(value,false));

				return String.format("%s SUBSTR(%s,%d,%d) %s '%s'",relation,  field,
						startPosition,length, comparison,value );
			}
		}
	}
	
	/**
	 * Each entry becomes "(relation field code value start length) " and all of them are joined
	 * inside one WHERE(...). For example, a single entry gives " WHERE((IF CUSNO EQ 5 1 0))". The
	 * first entry keeps its relation, unlike in parseWhere.
	 */
	public static String whereToCommandString(byte[] data, AS400 as400) {
		AS400Bin2 bin2 = new AS400Bin2();
		byte[] bs = new byte[2];
		System.arraycopy(data, 0, bs, 0, bs.length);
		int numberOfLists = bin2.toShort(bs);
		if(numberOfLists == 0) return "";
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<numberOfLists;i++) {
			System.arraycopy(data, (i*2)+2, bs, 0, bs.length);
			int displacement = bin2.toShort(bs);
			String expression = whereToCommandString(data, displacement, as400);
			if(i==0) {
				if("ALL".equals(expression)) return ""; //there is no WHERE clause.
			}
			sb.append(expression);
		}
		
		
		return String.format(" WHERE(%s)", sb.toString().trim());
	}
	
	/**
	 * Uses the same byte layout as the SQL variant but leaves the relation and comparison code
	 * unmapped.
	 */
	private static String whereToCommandString(byte[] data, int displacement, AS400 as400) {
		
		AS400Text text32 = new AS400Text(32,as400);
		AS400Bin2 bin2 = new AS400Bin2();
		AS400PackedDecimal packedDecimal = null;
		
		byte[] bs = new byte[32];
		System.arraycopy(data, displacement+2, bs, 0, 3);
		String relation = ((String)text32.toObject(bs)).trim();
		if("ALL".equals(relation)) return "ALL";
		
		bs = new byte[32];
		System.arraycopy(data, displacement+2+3, bs, 0, 10);
		String field = ((String)text32.toObject(bs)).trim();
		
		bs = new byte[32];
		System.arraycopy(data, displacement+2+13, bs, 0, 6);
		String comparison = ((String)text32.toObject(bs)).trim();

		bs = new byte[32];
		System.arraycopy(data, displacement+2+19, bs, 0, 32);
		int fieldLength = bin2.toShort(bs);

		bs = new byte[32];
		System.arraycopy(data, displacement+2+21, bs, 0, fieldLength);
		String value = ((String)text32.toObject(bs)).trim();
		// format quotes a value only when it has a space, so the value stays one token in the
		// command string.
		value = format(value);
		
		packedDecimal = new AS400PackedDecimal(5,0);
		bs = new byte[3];
		System.arraycopy(data, displacement+2+53, bs, 0, 3);
		int startPosition = (int)packedDecimal.toDouble(bs);
	
		bs = new byte[3];
		System.arraycopy(data, displacement+2+56, bs, 0, 3);
		int length = (int)packedDecimal.toDouble(bs);
		
		// (Relation Field Comparison Value StartPosition Length)
		return String.format("(%s %s %s %s %d %d) ", relation, field,  comparison,value,startPosition,length );

	}
	
	/**
	 * Each dimension becomes "(FIELD text 'expression')", and text is quoted only when it contains
	 * a space. With empty text, *N holds the text position so the expression stays third: TOTAL
	 * with QTY*PRICE gives "(TOTAL *N 'QTY*PRICE')". TEXT and EXPRESSION must be non-null.
	 */
	public static String dimensionsToCommandString(List<Map<FS.Dimension, String>>dimensions) {
		StringBuilder sb = new StringBuilder();
		for(Map<FS.Dimension, String>map : dimensions) {
			sb.append(String.format(" (%s",map.get(FS.Dimension.FIELD)));
			String text = map.get(FS.Dimension.TEXT);
			text = text.replace("'", "''");
			boolean appendText = !text.isEmpty();
			if(appendText) {
				if(text.contains(" ")) sb.append(String.format(" '%s'",text));
				else sb.append(String.format(" %s",text));
			}
			String expression = map.get(FS.Dimension.EXPRESSION);
			expression = expression.replace("'", "''");
			if(!expression.isEmpty()) {
				if(appendText) sb.append(String.format(" '%s'",expression));
				else sb.append(String.format(" *N '%s'",expression));
			}
			sb.append(")");
		}
		
		return String.format(" TABS(%s) ",sb.toString().trim());
	}
	
	/**
	 * Splits on single spaces, so "A B" gives "'A','B'" and two adjacent spaces give an empty
	 * item. chomp then removes the final comma.
	 */
	private static String parseList(String s, boolean numeric) {
		String[] strings = s.split(" ");
		StringBuilder sb = new StringBuilder();
		for(String string : strings) {
			if(numeric) sb.append(String.format("%s,",string)); 
			else sb.append(String.format("'%s',",string));
		}
		
		return StringUtils.chomp(sb.toString(),",");
	}
	
	/**
	 * Returns null as soon as any entry is *FIELDS and drops the entries already read, so callers
	 * get null rather than a partial list.
	 */
	public static List<Map<FS.Dimension, String>>parseDimensions(byte [] data, AS400 as400) {
		AS400Bin2 bin2 = new AS400Bin2();
		byte[] bs = new byte[2];
		System.arraycopy(data, 0, bs, 0, bs.length);
		int numberOfLists = bin2.toShort(bs);
		
		List<Map<FS.Dimension, String>>dimensions = new ArrayList<>();
		
		for(int i=0;i<numberOfLists;i++) {
			System.arraycopy(data,(i*2)+2, bs, 0, bs.length);
			int displacement = bin2.toShort(bs);
			Map<FS.Dimension,String> map = parseDimension( data,  displacement, as400);
			if(map == null) return null;
			dimensions.add(map);
		}
		
		return dimensions;
		
	}
	
	/**
	 * Relative to displacement+2: field name (10 bytes), text (30) at +10, expression (150) at
	 * +40. *AUTO in text or expression is stored as an empty string, so every map holds all three
	 * keys with non-null values.
	 */
	private static Map<FS.Dimension,String> parseDimension(byte [] data, int displacement, AS400 as400) {
			Map<FS.Dimension,String> map = new HashMap<>();
		
			AS400Text text150 = new AS400Text(150,as400);
			FS.Dimension fieldDimension = FS.Dimension.FIELD;
			
			byte[] bs = new byte[150];
			System.arraycopy(data, displacement+2, bs, 0, 10);
			String fieldName = ((String)text150.toObject(bs)).trim();
			if("*FIELDS".equals(fieldName)) return null;
			map.put(fieldDimension, fieldName);
			
			
			FS.Dimension textDimension = FS.Dimension.TEXT;

			bs = new byte[150];
			System.arraycopy(data, displacement+2+10, bs, 0, 30);
			String text = ((String)text150.toObject(bs)).trim();
			if("*AUTO".equals(text)) text = "";
			map.put(textDimension, text);
			
			FS.Dimension expDimension = FS.Dimension.EXPRESSION;
			
			bs = new byte[150];
			System.arraycopy(data, displacement+2+40, bs, 0, 150);
			String expression = ((String)text150.toObject(bs)).trim();
			if("*AUTO".equals(expression)) expression = "";
			map.put(expDimension, expression);
			
			return map;
		
	}
	
	/**
	 * Builds a comma-separated select list, using "expression AS field" where an expression
	 * exists: "QTY*PRICE AS TOTAL,CUSNO".
	 */
	public static String createExpressionString(List<Map<FS.Dimension, String>>dimensions) {
		StringBuilder builder = new StringBuilder();
		for(int i=0;i<dimensions.size();i++) {
			Map<FS.Dimension, String> map = dimensions.get(i);
			String field = map.get(FS.Dimension.FIELD);
			String expression = map.get(FS.Dimension.EXPRESSION);
			if(i>0) builder.append(',');
			if(expression.isEmpty()) builder.append(field);
			else builder.append(String.format("%s AS %s", expression,field));

		}
		
		return builder.toString();
	}
	
	/**
	 * Builds "label FOR field" items. Explicit text is double-quoted, for example "Total" FOR
	 * TOTAL. Empty text falls back to the long name, and a field with no label is written alone.
	 */
	public static String createFieldsString(List<Map<FS.Dimension, String>>dimensions,
			Map<String, String> mapShortNameLongName) {
		
		boolean useLongNames = true;
		Set<String> set = new HashSet<>();
		Collection<String> collection = mapShortNameLongName.values();
		for(String string : collection) {
			 //If any long name is duplicated, use the short names instead.
			if(string.trim().isEmpty()) continue;
			// add returns false for a name already seen, which marks a duplicate among the
			// non-blank long names.
			if(set.add(string)) continue;
			useLongNames = false;
			break;
		}
		
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<dimensions.size();i++) {
			Map<FS.Dimension, String> map = dimensions.get(i);
			String text = map.get(FS.Dimension.TEXT).trim();
			if(text.isEmpty() && useLongNames ) {
				text = mapShortNameLongName.get(map.get(FS.Dimension.FIELD));
			} else if(!text.isEmpty()) {
				text = String.format("\"%s\"",text);
			}
			
			// A field absent from mapShortNameLongName gives null here and is then written by its
			// plain name.
			if(text == null) text = "";
			
			if(text.isEmpty()) {
				text = map.get(FS.Dimension.FIELD);
				sb.append (String.format("%s,",text));
			} else {
				sb.append (String.format("%s FOR %s,",text,map.get(FS.Dimension.FIELD))); 
			}
		}
		
		return StringUtils.chomp(sb.toString(),",");
	}
	
	/**
	 * QCMDEXC takes the command length as a decimal with five places. Zeros are prepended and the
	 * last 10 digits kept, so length 27 becomes 0000000027.00000. The length is taken before
	 * quotes are doubled, which matches because doubling only escapes the SQL literal.
	 */
	public static void runCommandJDBCJob(Statement statement, String command) throws SQLException{
		String clLength = "0000000000";
		clLength = clLength + command.length();
		clLength = clLength.substring(clLength.length()-10)+".00000";

		statement.executeUpdate("CALL QCMDEXC ('" + command.replace("'", "''") + "', " + clLength + ")");
	}
	
	/**
	 * Removes at most one leading and one trailing double quote.
	 */
	public static String trimQuotes(String text) {
		if(text.startsWith("\"")) text = text.substring(1);
		if(text.endsWith("\"")) text=StringUtils.chomp(text,"\"");
		return text;
	}
	
	/**
	 * Produces one Object[] per row, with columns in the order of fields and looked up by long
	 * name when one is set. A NumberFormatException while reading a column leaves that cell null.
	 * An SQLException propagates unchanged.
	 */
	public static List<Object[]> retrieveData(ResultSet rs, List<Map<FS.Field, String>>fields) throws SQLException {
		List<Object[]>data = new ArrayList<>();
		
		try {
			int colCount = fields.size();
			while(rs.next()) {
				Object[] objects = new Object[colCount];
				int i = 0;
				for(Map<FS.Field, String>map : fields) {
					Object current = null;
					try {
						//Use the alternative (long) field name when present instead of the short name
						String longName = map.get(FS.Field.ALTERNATIVE_FIELD_NAME);
						if(longName != null && !longName.isEmpty()) current = rs.getObject(longName);
						else current = rs.getObject(map.get(FS.Field.NAME));
					} catch (NumberFormatException e) {
						//The value is left null.
					}
					objects[i++] = current;
				}
				data.add(objects);
			}
		}catch(SQLException e) {
			throw e;
		}
		return data;
	}
	
	//Maps a DDS data type code to a java.sql.Types value.
	public static int getSqlType(char c) {
		if(c == 'A' || c == 'J' || c == 'G' || c == 'O' || c == 'E') return Types.CHAR;
		
		if(c == 'L') return Types.DATE; 
		if(c == 'T') return Types.TIME; 
		if(c == 'Z') return Types.TIMESTAMP; 
		if(c == 'H') return Types.BINARY; 
		
		if(c == 'S') return Types.NUMERIC;  
		if(c == 'P') return Types.NUMERIC;  
		if(c == 'B') return Types.NUMERIC;  
		if(c == 'F') return Types.NUMERIC;  
		// Codes not listed fall back to CHAR.
		return Types.CHAR;
	}
	
	/**
	 * Calls QUSROBJD in QTEMP with a 150-byte receiver, format OBJD0200, a 20-character qualified
	 * name (file then library, each padded to 10) and type *FILE. Returns the trimmed 50
	 * characters at offset 100 of the receiver. The statement is closed in finally even when the
	 * call fails.
	 */
	public static String retrieveFileText(Connection connection,AS400Text text50,String lib,String file)
			throws SQLException{
		CallableStatement callableStatement = null;
		String sql = String.format("CALL %s(?,?,?,?,?)", "QTEMP/QUSROBJD");

		callableStatement = connection.prepareCall(sql);
		try {
		callableStatement.registerOutParameter(1, Types.CHAR);
		callableStatement.setInt(2,150);
		callableStatement.setString(3,"OBJD0200");
		callableStatement.setString(4,String.format("%s%s", padRight(file),
				padRight(lib)));
		callableStatement.setString(5,"*FILE");
		callableStatement.execute();
		
		byte[] bs = callableStatement.getBytes(1);
		return ((String)text50.toObject(bs,100)).trim();
		} finally {
			callableStatement.close();
		}
	}
	
	public static List<Map<FS.Dimension, String>> createAllFieldsDimensionList(Set<String> fields) {
		List<Map<FS.Dimension, String>> dimensions = new ArrayList<>();
		for(String field : fields) {
			Map<FS.Dimension, String> map = new HashMap<>();
			map.put(FS.Dimension.FIELD, field);
			map.put(FS.Dimension.TEXT, "");
			map.put(FS.Dimension.EXPRESSION, "");
			dimensions.add(map);
		}
		
		return dimensions;
	}
	
	/**
	 * Pads to at least 10 characters. Longer names are returned unchanged, which shifts the
	 * library inside a qualified name.
	 */
	private static String padRight(String s) {
		while(s.length() < 10) s +=" ";
		return s;
	}
	
	/**
	 * Doubles single quotes and wraps text containing a space: "A B" becomes "'A B'", while "X"
	 * stays X.
	 */
	public static String format(String text) {
		text = text.replace("'", "''");
		if(text.contains(" ")) text = String.format("'%s'",text);
		return text;
	}
	
	/**
	 * Runs QUSLRCD with format RCDL0100 to list the file's record formats into user space RF in
	 * QTEMP. On success it reads the 4-byte list offset at position 124, then the first 10-byte
	 * format name at that offset. us is closed only on the success path. On failure, each message
	 * ID and text is joined into the exception.
	 */
	public static String retrieveRecordFormat(AS400 as400, UserSpace us, String lib, String file) throws Exception {
		AS400Text text10 = new AS400Text(10,as400);
		
		byte[] libUserSpaceBytes = new byte[20];
		text10.toBytes("RF", libUserSpaceBytes, 0);
		text10.toBytes("QTEMP", libUserSpaceBytes, 10);
		
		byte[] libFileBytes = new byte[20];
		text10.toBytes(file, libFileBytes, 0);
		text10.toBytes(lib, libFileBytes, 10);
		
		ProgramParameter[] parmlist = new ProgramParameter[4];
        parmlist[0] = new ProgramParameter(libUserSpaceBytes);
        parmlist[1] = new ProgramParameter(text10.toBytes("RCDL0100"));
        parmlist[2] = new ProgramParameter(libFileBytes);
        parmlist[3] = new ProgramParameter(text10.toBytes("0"));
        
        ProgramCall pgm = new ProgramCall(as400);
        QSYSObjectPathName pathName = new QSYSObjectPathName("%LIBL%", "QUSLRCD", "PGM");
        pgm.setProgram(pathName.getPath(), parmlist);
        if(pgm.run()) {
        	byte[] offset = new byte[4];
        	us.read(offset, 124, 0, 4);
        	AS400Bin4 bin = new AS400Bin4();
        	int j = bin.toInt(offset);
        	us.read(offset, 128, 0, 4);
        	byte[] readData = new byte[10];
        	us.read(readData, j, 0, 10);
        	us.close();
        	return ((String)text10.toObject(readData)).trim();
        } else {
        	//error
        	AS400Message[] msgList = pgm.getMessageList();
        	StringBuilder sb = new StringBuilder();
        	for (int i=0; i<msgList.length; ++i) {
        		sb.append(msgList[i].getID()+":" +msgList[i].getText()+"\n");
        	}
        	throw new Exception(sb.toString());
        }
		
	}
	
	/**
	 * ALTERNATIVE_FIELD_NAME must be present, because trimQuotes is called on it directly. The
	 * headings are joined with spaces and trimmed, so "Cust", "No" and "" give "Cust No". If that
	 * is empty, the text is used, and if that is empty too, the field name.
	 */
	public static String formatFieldTitle(Map<FS.Field, String> mapField) {
		//Priority: alternative (long) name, column headings, field text, field name.
		
		String text = mapField.get(FS.Field.ALTERNATIVE_FIELD_NAME);
		text = FsUtils.trimQuotes(text);
		if(text.isEmpty()) { // Join the column headings.
			text = String.format("%s %s %s",
					mapField.get(FS.Field.COLUMN_HEADING_1),
					mapField.get(FS.Field.COLUMN_HEADING_2),
					mapField.get(FS.Field.COLUMN_HEADING_3)).trim();
		}
		
		if(text.isEmpty()) text = mapField.get(FS.Field.TEXT);
		if(text.isEmpty()) text = mapField.get(FS.Field.NAME);
		return text;
		
	}
}
