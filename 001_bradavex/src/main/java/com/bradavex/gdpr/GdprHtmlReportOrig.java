/*
 * Builds an HTML report of field-discovery search results and opens it in the system browser.
 * report resets the shared static StringBuilder, appends scan metadata and library, file and
 * column counts, then for each search entry calls header for its criteria and table for its result
 * rows. After the closing tags, createFile writes the whole buffer as UTF-8 to the temp directory
 * and hands it to the desktop browser. Every value taken from the input is HTML-escaped; only the
 * fixed table header labels are appended as they are.
 */
package com.bradavex.gdpr;

import com.bradavex.authority_collection.Configurations;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GdprHtmlReportOrig {

    /**
     * Buffer shared by every helper below; it is replaced at the start of each report call, so
     * header, table and the row helpers only work after report has set it.
     */
    private static StringBuilder sb;

    public static void report(List<Map<Integer, Object>> dataList,
            Map<Integer, String> mapHeader, int libs, int files, int columns, int libsTotal, int filesTotal, int columnsTotal)
            throws Exception {

        // A fresh builder per call keeps output from an earlier report out of this one.
        sb = new StringBuilder();
        sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">").append("\n");
        sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">").append("\n");
        sb.append("<head><meta http-equiv=\"Content-type\" content=\"text/html;charset=UTF-8\"/>").append("\n");
        sb.append("<title>GDPR Field Discovery by Northwind Labs</title>").append("\n");
        sb.append("<style type=\"text/css\">").append("\n");
        sb.append("body{background-color:#FFF;color:#000;font-family:OpenSans,sans-serif;font-size:10px;}").append("\n");
        sb.append("table{border:0.2em solid #2F6FAB;border-collapse:collapse;}").append("\n");
        sb.append("th{border:0.15em solid #2F6FAB;padding:0.5em;background-color:#E9E9E9;}").append("\n");
        sb.append("td{border:0.1em solid #2F6FAB;padding:0.5em;background-color:#F9F9F9;}").append("\n");
        sb.append("</style>").append("\n");
        sb.append("</head><body>").append("\n");
        // mapHeader values pass through escapeHtml, so a missing key prints as the text "null"
        // instead of failing.
        sb.append(("Date: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_DATE)) + "<br>")).append("\n");
        sb.append(("Scan By: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_USER_ID)) + "<br>")).append("\n");
        sb.append(("Start Time: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_START_TIME)) + "<br>")).append("\n");
        sb.append(("End Time: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_END_TIME)) + "<br>")).append("\n");
        sb.append(("------------------------------------------------------------------------------------<BR>")).append("\n");
        sb.append(("System: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_PARTITION_NAME)) + "<br>")).append("\n");
        sb.append(("CPU #: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_SERIAL_NUMBER)) + "<br>")).append("\n");
        sb.append(("LPAR: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_PARTITION_ID)) + "<br>")).append("\n");
        sb.append(("Model: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_MODEL)) + "<br>")).append("\n");
        sb.append(("Processor Feature: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_PROCESSOR_FEATURE_CODE)) + "<br>")).append("\n");
        sb.append(("P-Group: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_PROCESSOR_GROUP)) + "<br>")).append("\n");
        sb.append(("Release: " + escapeHtml(mapHeader.get(GdprUtils.REPORT_HEADER_RELEASE)) + "<br>")).append("\n");
        sb.append(("------------------------------------------------------------------------------------<BR>")).append("\n");
        sb.append("Libraries included: " + escapeHtml(Configurations.getLibrariesInclude()) + "<br>").append("\n");
        sb.append("Libraries excluded: " + escapeHtml(Configurations.getLibrariesExclude()) + "<br>").append("\n");
        // The first three counts describe the included libraries, and the three "in total" lines
        // below give overall figures; all are printed exactly as passed in.
        sb.append(String.format("This represents %d libraries.<br>", libs)).append("\n");
        sb.append(String.format("Within these libraries there are %d files.<br>", files)).append("\n");
        sb.append(String.format("These files contain %d columns in total.<br>", columns)).append("\n");
        sb.append(String.format("There are %d libraries in total.<br>", libsTotal)).append("\n");
        sb.append(String.format("There are %d files in total.<br>", filesTotal)).append("\n");
        sb.append(String.format("There are %d columns in total.<br>", columnsTotal)).append("\n");
        
        // Each entry produces one criteria block and one table, in list order; an empty dataList
        // yields a report with only the metadata section.
        for (Map<Integer, Object> map : dataList) {
            header(map);
            // key 91 holds the result rows of this search
            table((List<Map<GdprUtils.Key, String>>) map.get(DiscoveryDefinitionsTable.RESULTS));
        }

        sb.append("\n").append("</body></html>").append("\n");

        createFile();
    }

    /**
     * Reads the search definition stored under keys 0 to 5 and the result count under 92. Keys 4
     * and 5 must hold non-null strings, since isEmpty is called on them, and key 92 must hold an
     * Integer, because the cast unboxes it.
     */
    private static void header(Map<Integer, Object> map) {
        String subjectKey = (String) map.get(0);
        String[] arrFieldName = (String[]) map.get(1);
        String[] arrFieldText = (String[]) map.get(2);
        String dataType = (String) map.get(3);
        String lengthFrom = (String) map.get(4);
        String lengthTo = (String) map.get(5);
        int resultSetSize = (int) map.get(92);
        
        sb.append(String.format("<h5>Search Criteria: %s</h5>", escapeHtml(subjectKey))).append("\n");
        sb.append("<h7>Note: search is performed over additional fields that are not presented in the report.</h7><br>").append("\n");
        sb.append("<p>").append("\n");
        // Arrays.toString renders the terms as a bracketed list, so {"NAME","MAIL"} shows as
        // [NAME, MAIL], and a null array shows as null.
        sb.append(("&nbsp;&nbsp;Field name contains: " + escapeHtml(Arrays.toString(arrFieldName)) + "<br>")).append("\n");
        sb.append(("&nbsp;&nbsp;Field text contains: " + escapeHtml(Arrays.toString(arrFieldText)) + "<br>")).append("\n");
        sb.append(("&nbsp;&nbsp;Data type: " + escapeHtml(DiscoveryDefinitionsTable.getTypeString(dataType)) + "<br>")).append("\n");
        // An empty bound is treated as "no limit" and its line is left out.
        if (!lengthFrom.isEmpty()) {
            sb.append(("&nbsp;&nbsp;Length from: " + escapeHtml(lengthFrom) + "<br>")).append("\n");
        }
        if (!lengthTo.isEmpty()) {
            sb.append(("&nbsp;&nbsp;Length to: " + escapeHtml(lengthTo) + "<br>")).append("\n");
        }
        sb.append("</p>").append("\n");
        
        List<Map<GdprUtils.Key, String>> list = (List<Map<GdprUtils.Key, String>>) map.get(91);
        // This only changes the heading. For example, resultSetSize 120 gives "Results (50 out of
        // 120)", while table still prints every row it is given.
        if(resultSetSize > 50) {
            sb.append(String.format("<h5>Results (%d out of %d) </h5>", 50, resultSetSize)).append("\n");
        } else {
            sb.append("<h5>Results</h5>").append("\n");
        }
    }

    /**
     * Writes one header row and then one row per result map, using the eight keys in a fixed order
     * that matches the column labels.
     */
    private static void table(List<Map<GdprUtils.Key, String>> dataList) {
        sb.append("<table>").append("\n");

        String[] tableHeader = new String[]{"Library", "File", "File Text", "Field", "Field Text", "Type", "Length", "Encrypted"};
        tableHeader(tableHeader);

        // One array is reused for all rows; this works because tableRow escapes and appends each
        // cell before the next map overwrites it.
        String[] tableRow = new String[8];
        for (Map<GdprUtils.Key, String> map : dataList) {
            tableRow[0] = map.get(GdprUtils.Key.LIBRARY);
            tableRow[1] = map.get(GdprUtils.Key.FILE);
            tableRow[2] = map.get(GdprUtils.Key.FILE_TEXT);
            tableRow[3] = map.get(GdprUtils.Key.FIELD);
            tableRow[4] = map.get(GdprUtils.Key.FIELD_TEXT);
            tableRow[5] = map.get(GdprUtils.Key.TYPE);
            tableRow[6] = map.get(GdprUtils.Key.LENGTH);
            // Only the exact value "N" gives "No"; any other value, including a missing key
            // (null), gives "Yes".
            tableRow[7] = "N".equals(map.get(GdprUtils.Key.HAS_FIELD_PROC)) ? "No" : "Yes";

            tableRow(tableRow);
        }

        sb.append("</table>");
    }

    /**
     * Labels are appended without escaping, so they must not contain HTML-special characters.
     */
    private static void tableHeader(String[] arrHeader) {
        sb.append("<tr>");
        for (int i = 0; i < arrHeader.length; i++) {
            sb.append("<th>");
            sb.append(arrHeader[i]);
            sb.append("</th>");
        }
        sb.append("</tr>").append("\n");
    }

    /**
     * Every cell is escaped, so a null entry shows as "null" and markup characters inside names or
     * texts appear literally.
     */
    private static void tableRow(String[] arrRow) {
        sb.append("<tr>");
        for (int i = 0; i < arrRow.length; i++) {
            sb.append("<td>");
            sb.append(escapeHtml(arrRow[i]));
            sb.append("</td>");
        }
        sb.append("</tr>").append("\n");
    }

    /**
     * Turns null into "null" and escapes the five HTML-special characters, e.g. a<b&"c" becomes
     * a&lt;b&amp;&quot;c&quot;.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        // The output capacity starts at the input length; a string with no special characters is
        // copied one character at a time unchanged.
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * The name includes the current time in milliseconds, so reports made in different
     * milliseconds get different files in java.io.tmpdir.
     */
    private static void createFile() throws Exception {
        String filename = "gdpr_" + new Date().getTime() + ".html";
        File file = new File(System.getProperty("java.io.tmpdir"), filename);
        System.out.println(String.format("%s %s...", "Creating file", file.getAbsoluteFile()));

        // try-with-resources closes the writer, and with it the file, before the browser is asked
        // to open it.
        try (OutputStreamWriter out
                    = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            out.write(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
            // The write failure is printed and then rethrown, so the caller of report sees it and
            // the browser step is skipped.
            throw e;
        }

        System.out.println("Opening file...");
        try {
            Desktop.getDesktop().browse(file.toURI());
        } catch (IOException e) {
            e.printStackTrace();
            // The file already exists on disk at this point; the message gives its path and the
            // exception is still passed up.
            System.err.println(String.format("Report created successfully as file %s but application is unable to open it.", file.getAbsolutePath()));
            throw e;
        }
    }

    /**
     * Copies the stream into pcFile using a 64 KiB buffer; both streams are closed by
     * try-with-resources, including the passed-in one.
     */
    private static void copyToFile(InputStream inputStream,
            File pcFile) throws IOException {
        try (InputStream in = inputStream; FileOutputStream fileOutputStream = new FileOutputStream(pcFile)) {
            int bufferSize = 65536;
            byte[] bytes = new byte[bufferSize];
            // The loop stops when read returns -1 at end of stream, and also on a 0-byte read.
            for (int length = in.read(bytes); length > 0; length = in.read(bytes)) {
                fileOutputStream.write(bytes, 0, length);
            }
        }
    }
}
