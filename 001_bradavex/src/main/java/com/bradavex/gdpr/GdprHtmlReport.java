/*
 * Turns the results of one or more sensitive-data scans into a browsable HTML report. report()
 * writes five JavaScript object literals, JSONP1 to JSONP5, into the shared static buffer sb:
 * intro text, system header, discovery summary, per-scan totals and per-scan file details. Every
 * key and value goes through w(), which escapes and quotes it as a JavaScript string, and text
 * meant to show as markup also goes through html() first. Once the buffer is complete,
 * createFile() sets the per-report directory, has exportResources() copy the bundled page, styles,
 * scripts, images and fonts there, then writes the buffer over json_data_tmp.js and asks the
 * desktop to open index.html. That order is required: exportResources reads TmpDirWithID and also
 * copies its own json_data_tmp.js, which the written buffer has to replace.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.Configurations;
import com.bradavex.gdpr.GdprUtils.Key;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Every member is static and report() replaces sb on each call, so two reports built at the same
 * time would share one buffer.
 */
public class GdprHtmlReport {
	/**
	 * Read once when the class is initialised, so a later change to the configured output
	 * directory does not move reports made in this JVM.
	 */
	private final static String TMP_DIR= Configurations.getOutputDir();
	/**
	 * Output root for the current report, such as TMP_DIR plus "/3" for report 3; createFile sets
	 * it before exportResources reads it.
	 */
	private static String TmpDirWithID;
	/**
	 * Counts reports made in this JVM; it starts at 0 and is bumped while JSONP2 is written, so
	 * the first report is numbered 1 and goes to directory "1".
	 */
	private static int reportNo;

	/**
	 * Replaced by report() on every call and appended to by header() and subHeader(); createFile()
	 * writes its final content to disk.
	 */
	private static StringBuilder sb;
	
    /**
     * Quotes a value as a JavaScript string literal after escape(); for example the text say "hi"
     * comes out wrapped in quotes with its inner quotes backslashed.
     */
    private static String w(String s) {
        return "\"" + escape(s) + "\"";
    }
	
	/**
	 * allScansOutput is walked three times (summary totals, JSONP4 rows, JSONP5 blocks), so the
	 * scans appear in the same order in each section; demo swaps record counts for lock markers in
	 * the details. The three *InSystemNo arguments are the divisors of the percentage rows.
	 */
	public static void report(boolean demo, List<Map<Integer, Object>> allScansOutput, Map<Integer, String> mapHeader, 
				int libsScannedNo, int filesScannedNo, int columnsScannedNo, int libsInSystemNo, int filesInSystemNo, int columnsInSystemNo) throws Exception {

		// A fresh buffer per call, so a second report does not carry the first one's text.
		sb = new StringBuilder();

		// The output is JavaScript var statements rather than strict JSON, and JavaScript object
		// and array literals accept the trailing commas left before each closing brace.
		sb.append("var JSONP1 = {");
		sb.append(w("pageTitle")+":"+w("Data Discovery for GDPR and PCI")+",");
		sb.append(w("pageHeader")+":"+w("Data Discovery for GDPR and PCI")+",");
		sb.append(w("text")+":[");
		sb.append("{");
		sb.append(w("data") +":"+w("Thank you for using iSecurity Data Discovery for GDPR and PCI wizard and taking the first step to ensure security of regulated and sensitive data on your IBM i. You will find summary of results along with detailed information. This trial version will provide helpful information about where some of your regulated and sensitive data reside."+"")+",");
		sb.append("},");
		
		sb.append("{");
		sb.append(w("content")+":{");
		sb.append(w("data") +":"+w("<br><br>Learn how to keep your system safe with these Northwind Labs' iSecurity solutions:") +",");
		sb.append("}}],");
		sb.append(w("bullets")+":[");
		sb.append("{"+w("text")+":"+w("Firewall")+","+w("url")+":"+w("https://www.vendor.example/firewall")+"},");
		sb.append("{"+w("text")+":"+w("Authority of Demand")+","+w("url")+":"+w("https://www.vendor.example/authority-on-demand")+"},");
		sb.append("{"+w("text")+":"+w("Security Assessment")+","+w("url")+":"+w("https://www.vendor.example/security-investigator")+"},");
		sb.append("{"+w("text")+":"+w("Audit")+","+w("url")+":"+w("https://www.vendor.example/ibmi-audit-report")+"},");
		sb.append("{"+w("text")+":"+w("Capture")+","+w("url")+":"+w("https://www.vendor.example/capture-is-a-5250-screen-tracking-solution")+"},");
		sb.append("{"+w("text")+":"+w("SIEM/DAM Support")+","+w("url")+":"+w("https://www.vendor.example/siemdam-support")+"},");
		sb.append("{"+w("text")+":"+w("Anti-Virus")+","+w("url")+":"+w("https://www.vendor.example/anti-virus")+"},");
		sb.append("{"+w("text")+":"+w("Encryption")+","+w("url")+":"+w("https://www.vendor.example/field-encryption")+"},");
		sb.append("{"+w("text")+":"+w("Change Tracker")+","+w("url")+":"+w("https://www.vendor.example/change-tracker")+"},");
		sb.append("{"+w("text")+":"+w("AP-Journal")+","+w("url")+":"+w("https://www.vendor.example/ap-journal")+"},");
		sb.append("]}");
		sb.append(";");
		sb.append("\n");
		sb.append("\n");
		
		sb.append("var JSONP2 = {");
		sb.append(w("text")+":[{");
		sb.append(w("head")+":"+w("1. Report Information")+"}],");
		sb.append(w("dataTableRow")+":[{");
		sb.append(w("content")+":[");
		// The pre-increment here is the only place reportNo advances, and createFile later uses
		// the new value for the directory name, so this line must run before createFile.
		sb.append("{"+w("System")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_PARTITION_NAME))+","+w("Report #")+":"+w((""+(++reportNo)))+"},");
		sb.append("{"+w("CPU #")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_SERIAL_NUMBER))+","+w("Date #")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_DATE))+"},");
		sb.append("{"+w("LPAR")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_PARTITION_ID))+","+w("Scan By")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_USER_ID))+"},");
		sb.append("{"+w("Model")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_MODEL))+","+w("Start Time")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_START_TIME))+"},");
		sb.append("{"+w("Processor Feature")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_PROCESSOR_FEATURE_CODE))+","+w("End Time")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_END_TIME))+"},");
		sb.append("{"+w("P-Group")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_PROCESSOR_GROUP))+"},");
		sb.append("{"+w("Release")+":"+w(mapHeader.get(GdprUtils.REPORT_HEADER_RELEASE))+"},");
		sb.append("]}]}");
		sb.append(";");
		sb.append("\n");
		sb.append("\n");


		sb.append("var JSONP3 = {");
		// Sums the per-scan found and protected counts; for example, scans with 5 found and 2
		// protected and with 3 found and 1 protected give 8 and 3.
		int filesFound=0;
		int filesProtected=0;
		for (Map<Integer, Object> scanInfo : allScansOutput) {		
			int filesFoundPerScan = (int) scanInfo.get(DiscoveryDefinitionsTable.RESULT_SET_SIZE);
			int filesProtectedPerScan = (int) scanInfo.get(DiscoveryDefinitionsTable.RESULT_SET_ENCRYPTED_FIELDS_COUNT);
			filesFound=filesFound+filesFoundPerScan;
			filesProtected=filesProtected+filesProtectedPerScan;
		}
		
		// Integer percentage truncated toward zero: 3 protected of 8 found gives 300/8 = 37. With
		// nothing found the system counts as fully protected at 100, which also keeps the division
		// away from zero.
		int protectedSystem=0;
		if (filesFound==0)
			protectedSystem=100;
		else
			protectedSystem = (filesProtected*100) / (filesFound );

		sb.append(w("text")+":[{");
		sb.append(w("head")+":"+w("2. Discovery Summary") + ",");
		sb.append(w("data") +":"+w("Common sense and regulations such as PCI and GDPR dictate that sensitive data must be secured. An important step to protecting sensitive data such as personal data or credit card details is to identify its existence. <br> <br> This report provides information on the location of sensitive data stored on your organization's IBM i based on criteria you define. The results allow you to assess and implement necessary policies to help mitigate risk associated with the retenion of this type of data." +"")+",");
		sb.append(w("headSub") +":"+w("General")+ ",");
		sb.append(w("headAfter") +":"+w("Regulated & Sensitive Fields Scan Setings")+ ",");
		sb.append("}],");
		sb.append(w("subTable")+":{");
		sb.append(w("headOne") +":"+w("Libraries Scanned") + ",");
		sb.append(w("headTwo") +":"+w("Libraries Excluded") + ",");
		// An empty or blank include setting is shown as the single entry "All Libraries" instead
		// of a split list.
		if (Configurations.getLibrariesInclude().trim().isEmpty())
			sb.append(w("subvaluesOne") +":["+convertList("All Libraries")+ "],");
		else
			sb.append(w("subvaluesOne") +":["+convertList(Configurations.getLibrariesInclude())+ "],");
		
		// An empty exclude setting still yields one entry, since splitting "" on commas returns
		// one empty string, shown as just "<br>".
		sb.append(w("subvaluesTwo") +":["+convertList(Configurations.getLibrariesExclude())+ "],");
		sb.append("},");
		
		sb.append(w("dataChart")+":{");
		sb.append(w("chartHeading") +":"+w("Data Protected") + ",");
		sb.append(w("chartValue") +":"+w(""+protectedSystem)+ "");
		sb.append("},");
		
		
		sb.append(w("dataTable")+":[{");
		sb.append(w("content")+":["); //tabela general LIBRARIES,FILES,FIELDS,
		//LIBRARIES
		sb.append("{");
		sb.append(w("Metrics") +":"+w("Number of Libraries") + ",");
		sb.append(w("Entire System") +":"+w(""+libsInSystemNo)+ ",");
		sb.append(w("Scanned Section") +":"+w(""+libsScannedNo)+ ",");
		// Truncating integer percentage: 45 of 120 libraries gives 4500/120 = "37 %". The same
		// rule applies to files and columns below.
		sb.append(w("Percentage") +":"+w((libsScannedNo*100)/libsInSystemNo+" %")+ ",");
		sb.append("},");
		//FILES
		sb.append("{");
		sb.append(w("Metrics") +":"+w("Number of Files") + ",");
		sb.append(w("Entire System") +":"+w(""+filesInSystemNo)+ ",");
		sb.append(w("Scanned Section") +":"+w(""+filesScannedNo)+ ",");
		sb.append(w("Percentage") +":"+w((filesScannedNo*100)/filesInSystemNo+" %")+ ",");
		sb.append("},");
		//FIELDS
		sb.append("{");
		sb.append(w("Metrics") +":"+w("Number of Columns") + ",");
		sb.append(w("Entire System") +":"+w(""+columnsInSystemNo)+ ",");
		sb.append(w("Scanned Section") +":"+w(""+columnsScannedNo)+ ",");
		sb.append(w("Percentage") +":"+w((columnsScannedNo*100)/columnsInSystemNo+" %")+ ",");
		sb.append("},");
		sb.append("]}]}");
		sb.append(";");
		sb.append("\n");
		sb.append("\n");
		
		sb.append("var JSONP4 = {");
		sb.append(w("text")+":[{");
		sb.append(w("head")+":"+w("3. Discovery Results" ) + ",");
		sb.append(w("headSub") +":"+w("Criteria Results")+ ",");
		sb.append(w("headAfter") +":"+w("Regulated & Sensitive Fields Scan Setings")+ ",");
		sb.append("}],");
		sb.append(w("dataTable")+":[{");
		sb.append(w("content")+":[");
		// first drops the separator before the first scan, so the objects are joined by commas
		// with no leading one.
		boolean first = true;
		for (Map<Integer, Object> scanInfo : allScansOutput) {		
			if (first) first = false; else sb.append(",");
			header(scanInfo);
		}
		sb.append("]}]}");
		sb.append(";");
		sb.append("\n");
		sb.append("\n");
		
		
		
		// Unlike the other sections, JSONP5 gets no closing semicolon or newline; it is the last
		// text in the buffer.
		sb.append("var JSONP5 = {");
		sb.append(w("text")+":[{");
		sb.append(w("head")+":"+w("4. Discovery Details" ) + ",");
		sb.append("}],");
		sb.append(w("dataTable")+":[");
		first = true;
		for (Map<Integer, Object> scanInfo : allScansOutput) {		
			if (first) first = false; else sb.append(",");
			subHeader(demo, scanInfo);
		}
		sb.append("]}");
		
		
		// Must come last, because the buffer is written exactly as it stands when createFile runs.
		createFile();

	}
	
	/**
	 * Splits a comma-separated setting and returns the pieces as quoted strings joined by commas,
	 * ready to sit inside a JavaScript array; "LIB1,LIB2" becomes "LIB1<br>","LIB2<br>". Each
	 * piece is HTML-escaped first, so only the appended <br> acts as markup. Pieces are not
	 * trimmed, so "A, B" keeps the space before B.
	 */
	private static String convertList(String str) {
		String[] strs = str.split(",");
		StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String s : strs) { 
            if (first) {
                first = false;
            } else {
                result.append(","); 
            }
            result.append(w(html(s) +"<br>")); 
        }
        return result.toString();
	}

	/**
	 * Emits one details block for a scan into sb. The file rows are rendered into tempSb first
	 * because table() also returns the record total for value4, which comes before the rows in the
	 * output.
	 */
	private static void subHeader(boolean demo, Map<Integer, Object> scanInfo) {
		String scan=(String) scanInfo.get(0);
		int filesFound = (int) scanInfo.get(92);
		String dataType = DiscoveryDefinitionsTable.getTypeString((String) scanInfo.get(3));
		String lengthFrom = (String) scanInfo.get(4);
		lengthFrom=lengthFrom.trim();
		// A lower bound of "0" means no lower bound, the same as a blank one.
		if (lengthFrom.isEmpty() || lengthFrom.equals("0")) lengthFrom="";
		
		String lengthTo = (String) scanInfo.get(5);
		lengthTo=lengthTo.trim();

		// Builds the length text from the two bounds: "" and "20" give "<= 20", "5" and "" give "
		// >=5", "5" and "20" give "5 - 20", and two blanks give an empty string.
		String fieldLength=null;
		if (lengthFrom.isEmpty() && lengthTo.isEmpty()) {
			fieldLength=""; //none
		} else if (lengthFrom.isEmpty() && !lengthTo.isEmpty()) {
			fieldLength= "<= "+lengthTo; //there is "To" value
		} else if (!lengthFrom.isEmpty() && lengthTo.isEmpty()) {
			fieldLength= " >="+lengthFrom;
		} else {
			fieldLength=lengthFrom+" - "+lengthTo;
		}
		
		String[] fieldNames = (String[]) scanInfo.get(1);
		String[] fieldTexts = (String[])scanInfo.get(2);
		
		// Entry 91 holds the listed file rows and entry 92 the number of matches found; the footer
		// below reports any found matches beyond the listed rows.
		@SuppressWarnings("unchecked")
		List<Map<Key, String>> filesList = (List<Map<Key, String>>)scanInfo.get(91);
		StringBuilder tempSb = new StringBuilder();
		int[] rowsAll = table(demo, filesList,tempSb);
		int rowsInTableTotal = rowsAll[0];
		int rowsTableWithData = rowsAll[1];
		
		
		sb.append("{");
		sb.append(w("headSub") +":"+w(scan) + ",");
		sb.append(w("no_of_matches") +":"+w("") + ",");
		sb.append(w("valueHeadA") +":"+w("Scan Criteria")+ ",");
		sb.append(w("valueHeadB") +":"+w("Scan Results")+ ",");
		
		sb.append(w("valueA") +":"+w("Field Name Contains")+ ",");
		sb.append(w("valueB") +":"+w("Field Text Contains")+ ",");
		sb.append(w("valueC") +":"+w("# Of Fields Found")+ ",");
		sb.append(w("valueD") +":"+w("# Of Records in Files")+ ",");
		sb.append(w("valueE") +":"+w("Data Type")+ ",");
		sb.append(w("valueF") +":"+w("Field Length")+ ",");
		
		sb.append(w("value1") +":"+w(arrayToString(fieldNames)) + ",");
		sb.append(w("value2") +":"+w(arrayToString(fieldTexts))+ ",");
		sb.append(w("value3") +":"+w(""+filesFound)+ ",");
		
		
		// In demo mode the record total is replaced by a lock image, even though table() still
		// computed it.
		if (demo) {
			sb.append(w("value4") +":"+w("<img src='images/lockIcon.png' style='height:19px; width:16px;display: block;margin-left: auto;margin-right: auto;'>")+ ",");
		} else {
			sb.append(w("value4") +":"+w(""+rowsInTableTotal)+ ",");
		}	
			
		sb.append(w("value5") +":"+w(dataType)+ ",");
		sb.append(w("value6") +":"+w(fieldLength)+ ",");
		
		// With 25 found and 10 listed, the footer reads "Files 11-25 not displayed". When the list
		// is as long as the count or longer, the footer is empty.
		int x=filesFound - filesList.size();
		if (x>0) {
			sb.append(w("footerTable") +":"+w("<img src='images/lockIcon.png' style='height:19px; width:16px;'> Files " +
					(filesList.size()+1)+"-"+filesFound +" not displayed")+ ",");
		} else {
			sb.append(w("footerTable") +":"+w("")+ ",");
		}
		sb.append(w("footer") +":"+w("** The information marked "+ "<img src='images/lockIcon.png' style='height:19px; width:16px;    margin-bottom: 5px;'> requires licensing. For the full list, please contact Northwind Labs or one of our certified business partners to purchase the full version of iSecurity Data Discovery.")+ ",");
		
		// Each row in tempSb ends with a comma, so the array keeps a trailing comma, which
		// JavaScript array literals accept.
		sb.append(w("content")+":[");
		sb.append(tempSb);
		sb.append("],");
		sb.append("}");
	}

	/**
	 * Emits one summary object per scan for JSONP4, using the same found and protected entries
	 * that report() totals.
	 */
	private static void header(Map<Integer, Object> scanInfo) {
		String scan=(String) scanInfo.get(0);
		int filesFound = (int) scanInfo.get(DiscoveryDefinitionsTable.RESULT_SET_SIZE);
		int filesProtected = (int) scanInfo.get(DiscoveryDefinitionsTable.RESULT_SET_ENCRYPTED_FIELDS_COUNT);
		sb.append("{");
		sb.append(w("Scan") +":"+w(scan) + ",");
		sb.append(w("Fields Found") +":"+w(""+filesFound)+ ",");
		sb.append(w("Fields Protected") +":"+w(""+filesProtected)+ ",");
		// Same rule as the system figure: 0 found shows 100, otherwise protected*100/found
		// truncated, so 1 of 3 gives 33.
		if (filesFound==0)
			sb.append(w("% Protected") +":"+w("100")+ ",");
		else
			sb.append(w("% Protected") +":"+w(""+(filesProtected*100/filesFound))+ ",");
		sb.append("}");
	}

	
	/**
	 * Renders every file row into sb0 through tableRow, numbering them from 1, and returns the
	 * summed "Rows in Table" and "Rows w/Data" values as a two-element array in that order. The
	 * keys from LIBRARY through LENGTH must be present, since their values are trimmed directly.
	 */
	private static int[] table(boolean demo, List<Map<Key, String>> filesList, StringBuilder sb0) { 
		// The same array is reused for every row. If ROWS_IN_TABLE or ROWS_WITH_DATA is absent,
		// slot 8 or 9 is left empty for that row.
		String[] row = new String[]{"Library","File","File Text","Field","Field Text","Type","Length","Encrypted","Rows in Table","Rows w/Data"};
		int rowsInTableTotal=0;
		int rowsTableWithData=0;
		int counter=0;
		for (Map<Key, String> rowOfTable : filesList) {
			row[0] = rowOfTable.get(Key.LIBRARY).trim();
			row[1] = rowOfTable.get(Key.FILE).trim();
			row[2] = rowOfTable.get(Key.FILE_TEXT).trim();
			row[3] = rowOfTable.get(Key.FIELD).trim();
			row[4] = rowOfTable.get(Key.FIELD_TEXT).trim();
			row[5] = rowOfTable.get(Key.TYPE).trim();
			row[6] = rowOfTable.get(Key.LENGTH).trim();

			// Only the exact value "N" counts as unprotected; any other value, including a missing
			// key, is shown as "Yes".
			row[7] = "N".equals(rowOfTable.get(Key.HAS_FIELD_PROC))? "No" : "Yes"; //protected

			// A value of exactly "unknown" is shown but left out of the total. Any other value is
			// parsed untrimmed, so it must be a plain decimal number or Integer.parseInt throws
			// NumberFormatException, which ends the report. For example, "120" on one row and
			// "unknown" on another total 120.
			if (rowOfTable.containsKey(Key.ROWS_IN_TABLE)) {
				row[8] = rowOfTable.get(Key.ROWS_IN_TABLE).trim();
				String rowsInTable = rowOfTable.get(Key.ROWS_IN_TABLE);
				if (!"unknown".equals(rowsInTable))
					rowsInTableTotal=rowsInTableTotal+Integer.parseInt(rowsInTable);
			} else {
				row[8] = "";
			}
			if (rowOfTable.containsKey(Key.ROWS_WITH_DATA)) {
				row[9] = rowOfTable.get(Key.ROWS_WITH_DATA).trim();
				String rowsTableWithData0 = rowOfTable.get(Key.ROWS_WITH_DATA);
				if (!"unknown".equals(rowsTableWithData0))
					rowsTableWithData=rowsTableWithData+Integer.parseInt(rowsTableWithData0);
			} else {
				row[9] = "";
			}
			counter++;
			tableRow(demo, counter, row, sb0);
		}
		// Two rows holding 120 and 30 in table give 150 at index 0; index 1 holds the
		// rows-with-data sum built the same way.
		return new int[]{rowsInTableTotal,rowsTableWithData};
	
	}



	/**
	 * Each value is HTML-escaped before joining, so the names NAME and A<B give NAME<br>A&lt;B; an
	 * empty array gives "".
	 */
	private static String arrayToString(String[] strArray) { //joins the values with <br>
		StringBuilder result = new StringBuilder();
        for (int i = 0; i < strArray.length; i++) {
            if (i != 0) {
                result.append("<br>"); 
            }
            result.append(html(strArray[i])); 
        }
        return result.toString();
	}

	/**
	 * Replaces the five characters that are special in HTML text and attributes with entities, so
	 * Tom & "Jo" becomes Tom &amp; &quot;Jo&quot;, and returns null for null. This is a separate
	 * layer from escape(): displayed values get html() first and w() last.
	 */
	private static String html(String s) {
		if (s == null) return null;
		StringBuilder target = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': target.append("&amp;"); break;
			case '<': target.append("&lt;"); break;
			case '>': target.append("&gt;"); break;
			case '"': target.append("&quot;"); break;
			case '\'': target.append("&#39;"); break;
			default: target.append(c);
			}
		}
		return target.toString();
	}
	

	/**
	 * Appends one row object for the file table, followed by a comma. The library, file and field
	 * values are HTML-escaped, and file with its text, and field with its text, are each combined
	 * as "NAME:<br>TEXT". In demo mode both record counts become the placeholder "imglock" instead
	 * of numbers.
	 */
	private static void tableRow(boolean demo, int counter, String[] row, StringBuilder sb0) {
		sb0.append("{");
		for (int i=0;i<row.length;i++) {
			sb0.append(w("#")+":"+w(""+counter)+",");
			sb0.append(w("Library")+":"+w(""+html(row[0]))+",");
			sb0.append(w("File (Table)") +":"+w(html(row[1])+":<br>"+html(row[2]))+ ",");
			
			if (demo)
				sb0.append(w("Rows in Table") +":"+w("imglock")+ ",");
			else
				sb0.append(w("Rows in Table") +":"+w(""+html(row[8]))+ ",");
			
			sb0.append(w("Field Column") +":"+w(html(row[3])+":<br>"+html(row[4]))+ ",");
			
			if (demo)
				sb0.append(w("Rows w/Data") +":"+w("imglock")+ ",");
			else
				sb0.append(w("Rows w/Data") +":"+w(""+html(row[9]))+ ",");
			
			// toLowerCase runs on the already quoted string, so "Yes" is stored as "yes" and "No"
			// as "no". row[7] is only ever one of those two words, so it needs no HTML escaping.
			sb0.append(w("Protected") +":"+w(""+row[7]).toLowerCase(Locale.ENGLISH)+ ",");
		}
		sb0.append("},");
	}
	

	/**
	 * Copies the report page and its assets from the classpath into TmpDirWithID, keeping the
	 * folder layout below "/com/bradavex/". A map value of 1 marks a directory to create and 0 a
	 * file to copy.
	 */
	private static void exportResources() throws Exception 
	{
		// Insertion order is kept, and each directory is listed before the files inside it, so
		// every target folder exists before a file is copied into it. The names are padded with
		// spaces for alignment, and the loop trims them.
		Map<String, Integer> nameLocations = new LinkedHashMap<String, Integer>();//0->file  1->dir
		
		nameLocations.put("/com/bradavex/gdpr/json_reader                                        ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/index.html                             ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/json_data.js                           ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images                                 ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images/small.png                       ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images/lockIcon.png                    ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images/logo.png                        ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images/bg1.png                         ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/images/bg2.png                         ", 0);
		
		nameLocations.put("/com/bradavex/gdpr/json_reader/css                                    ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/css/bootstrap.css                      ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/css/style.css                          ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/css/font-awesome.min.css               ", 0);
		
		nameLocations.put("/com/bradavex/gdpr/json_reader/js                                     ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/js/chart.js                            ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/js/jquery-1.10.2.min.js                ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/json_data_tmp.js                       ", 0);
		
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts                                  ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/FontAwesome.otf                  ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/icon.ttf                         ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/opensans                         ", 1);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/opensans/opensans.woff           ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/opensans/opensans-light.woff     ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/opensans/opensans-bold.woff      ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/glyphicons-halflings-regular.ttf ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/fontawesome-webfont.ttf          ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/fontawesome-webfont.svg          ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/icon.eot                         ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/fontawesome-webfont.woff         ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/glyphicons-halflings-regular.eot ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/glyphicons-halflings-regular.svg ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/fontawesome-webfont.eot          ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/icon.woff                        ", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/glyphicons-halflings-regular.woff", 0);
		nameLocations.put("/com/bradavex/gdpr/json_reader/fonts/icon.svg                         ", 0);
				

		for (Entry<String, Integer> nameLocation : nameLocations.entrySet()) {
			
			String res=nameLocation.getKey().trim();
			// This strips the leading "/com/bradavex/". For example,
			// "/com/bradavex/gdpr/json_reader/index.html" is written to TmpDirWithID +
			// "/gdpr/json_reader/index.html", the path createFile opens.
			String relativePath=res.substring(res.indexOf("/com/bradavex/")+"/com/bradavex/".length());
			// mkdirs also creates any missing parent folders, so a directory entry works even
			// without its parent's entry.
			boolean dir=nameLocation.getValue()==1;
			File targetFile = new File(TmpDirWithID+"/"+relativePath);

			if (dir) {
				targetFile.mkdirs();
			} else {
				
			    InputStream is = null;
			    OutputStream os = null;
			    // Streams the resource in 8 KB chunks until read returns -1, overwriting any
			    // existing target file. Both streams are closed in finally even when copying
			    // throws, and the exception still reaches the caller.
			    try {
			        is = GdprHtmlReport.class.getResourceAsStream(res);
			        os = new FileOutputStream(targetFile);

			        byte[] buffer = new byte[1024*8];
			        int length;

			        while ((length = is.read(buffer)) != -1) {
			            os.write(buffer, 0, length);
			        }
			    } finally {
			        if (is != null) is.close();
			        if (os != null) os.close();
			    }

			}
			
		}
    	
    }
	


	/**
	 * Runs after the buffer is complete and reportNo has been bumped, and its own steps below run
	 * in a fixed order.
	 */
	private static void createFile() throws Exception {
		// TMP_DIR "out" and report 3 give "out/3", so each report in a run gets its own folder.
		TmpDirWithID=TMP_DIR+"/"+reportNo;
		// exportResources also copies a bundled json_data_tmp.js; writing fileJson after it is
		// what replaces that copy with this report's data.
		exportResources();
		File fileJson = new File(TmpDirWithID+"/gdpr/json_reader/json_data_tmp.js");
	    File fileIndex = new File(TmpDirWithID+"/gdpr/json_reader/index.html");
	    
		String pattern = "Creating file";
		System.out.println(String.format("%s %s...",pattern, fileJson.getAbsoluteFile()));
		 // Written as UTF-8 so non-ASCII text in names and descriptions survives. An IOException
		 // is printed and rethrown, so the browser step is skipped.
		 try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(fileJson), "UTF-8")) {
		     out.write(sb.toString());
		 } catch (IOException e) {e.printStackTrace(); throw e;}
		 
		  String pattern2 = "Opening file...";
		  System.out.println(pattern2);
		  // Opens index.html in the system's default browser. Only IOException is caught here; the
		  // report files are already on disk by then, so the message gives their location before
		  // rethrowing.
		  try {
		      Desktop.getDesktop().browse(fileIndex.toURI());
		  } catch (IOException e) {
			  e.printStackTrace();
		      System.err.println(String.format("Report created successfully as file %s but application is unable to open it.",fileIndex.getAbsolutePath()));
		      throw e;
		  }
	  }
	
    /**
     * Backslash-escapes the characters that would break a double-quoted JavaScript string: quote,
     * backslash, newline, tab, carriage return, backspace and form feed. Everything else passes
     * through unchanged, including other control characters and '<'. A line break inside a file
     * text, for example, becomes the two characters \n.
     */
    private static String escape(String source) {
        StringBuilder target = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
        	char c = source.charAt(i);
        	if (c == '\n')
        		target.append("\\n");
        	else if (c == '\t')
        		target.append("\\t");
        	else if (c == '\r')
        		target.append("\\r");
        	else if (c == '\\')
        		target.append("\\\\");
        	else if (c == '\"')
        		target.append("\\\"");
        	else if (c == '\b')
        		target.append("\\b");
        	else if (c == '\f')
        		target.append("\\f");
        	else
        	    target.append(c);
        }
        return target.toString();
   }
}
